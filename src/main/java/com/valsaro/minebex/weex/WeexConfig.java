package com.valsaro.minebex.weex;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.HBConfigManager;

/**
 * Weex switches from the app config (Gson view of the raw config, keys "weex_*").
 */
public class WeexConfig {

    /** Non-zero sends Weex pages to their web fallback instead of rendering. */
    @SerializedName("weex_disable")
    public int mDisableWeex;

    /** 1 reports render performance of Weex pages. */
    @SerializedName("weex_log_enable")
    public int mLogEnable;

    /** 1 renders slider and cycleslider with the app's own slider. */
    @SerializedName("weex_use_app_slider")
    public int mUseAppSlider;

    /** 1 renders text with the app's own text component. */
    @SerializedName("weex_use_app_text")
    public int mUseAppText;

    private static WeexConfig current() {
        HBConfigManager manager = HBConfigManager.getInstance();
        return manager == null ? null : manager.getConfig(WeexConfig.class);
    }

    public static boolean useAppSlider() {
        WeexConfig config = current();
        return config != null && config.mUseAppSlider == 1;
    }

    public static boolean useAppText() {
        WeexConfig config = current();
        return config != null && config.mUseAppText == 1;
    }
}
