/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK: com.bytedance.sdk.openadsdk.TTAdConstant. The ad SDK is not part of this
 * build: the setting values the app passes.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
