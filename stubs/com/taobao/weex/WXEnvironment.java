/*
 * Stand-in for the Weex engine (com.taobao.weex): the global debug switches. Weex's JS engine is
 * not part of this build: pages never render, and a render reports an exception to the render
 * listener.
 */
package com.taobao.weex;

public class WXEnvironment {
    public static boolean sMinebexDebugMode;
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";

    private static boolean sApkDebugable;

    public static void setApkDebugable(boolean debugable) {
        sApkDebugable = debugable;
    }

    public static boolean isApkDebugable() {
        return sApkDebugable;
    }
}
