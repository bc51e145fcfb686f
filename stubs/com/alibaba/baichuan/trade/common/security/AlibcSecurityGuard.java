/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): the security component, which has nothing to
 * initialise. The SDK is not part of this build: nobody is ever signed in to Taobao, and no
 * Taobao page opens.
 */
package com.alibaba.baichuan.trade.common.security;

public class AlibcSecurityGuard {

    private static final AlibcSecurityGuard INSTANCE = new AlibcSecurityGuard();

    private boolean initialized;

    public static AlibcSecurityGuard getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
