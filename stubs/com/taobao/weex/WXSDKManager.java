/*
 * Stand-in for the Weex engine (com.taobao.weex): the engine's manager. Weex's JS engine is not
 * part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private Object crashInfoReporter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void setCrashInfoReporter(Object reporter) {
        crashInfoReporter = reporter;
    }

    public Object getCrashInfoReporter() {
        return crashInfoReporter;
    }
}
