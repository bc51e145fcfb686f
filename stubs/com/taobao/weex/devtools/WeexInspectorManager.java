/*
 * Stand-in for the Weex engine (com.taobao.weex): the debugger (inspector) entry point; with no
 * engine there is nothing to inspect. Weex's JS engine is not part of this build: pages never
 * render, and a render reports an exception to the render listener.
 */
package com.taobao.weex.devtools;

public class WeexInspectorManager {
    private static boolean sInitialized;

    public static void init() {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
