/*
 * Stand-in for Alibaba's Baichuan trade SDK (Alibc): its debug switch. The SDK is not part of
 * this build: nobody is ever signed in to Taobao, and no Taobao page opens.
 */
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {

    private static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }

    public static boolean isDebug() {
        return debug;
    }
}
