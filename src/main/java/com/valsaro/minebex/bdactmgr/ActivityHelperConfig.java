/*
 * Config for ActivityHelper, looked up by class through ConfigManager. Each static getter reads
 * the current config on every call and falls back to a built-in default when the manager or config
 * is missing or the value is 0 or negative, so absent keys keep their defaults. The defaults are:
 * overall 15 on normal devices and 4 on low-memory ones, weex pages 5 and 4, detail pages 3 and 2.
 */
package com.valsaro.minebex.bdactmgr;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ActivityHelperConfig extends MineBexBaseModel {
    /**
     * Once a config exists, only 1 turns the helper on; 0, an absent key or any other value turns
     * it off.
     */
    @SerializedName("ah_open")
    public int actvity_helper_open;

    /**
     * Overall activity cap that trimByMemory uses while heap headroom is sufficient.
     */
    @SerializedName("am_l_count")
    public int acitvity_large_max_count;

    /**
     * Lowered overall cap used on low-memory devices once heap headroom runs short.
     */
    @SerializedName("am_s_count")
    public int acitvity_small_max_count;

    /**
     * Per-class caps for the product detail page and any unlisted class; the _l_ key applies on
     * normal devices and the _s_ key on low-memory ones.
     */
    @SerializedName("detail_l_count")
    public int detailLargeCount;

    @SerializedName("detail_s_count")
    public int detailSmallCount;

    /**
     * Per-class caps for the weex and WebView pages, split the same way.
     */
    @SerializedName("weex_l_count")
    public int weexLargeCount;

    @SerializedName("weex_s_count")
    public int weexSmallCount;

    /**
     * With no ConfigManager or no config the helper stays on. For example, ah_open 2 turns it off.
     */
    public static boolean isAHOpen() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            ActivityHelperConfig ahc = configManager.getConfig(ActivityHelperConfig.class);
            if (ahc != null) {
                return ahc.actvity_helper_open == 1;
            }
        }
        return true;
    }

    /**
     * For example, am_l_count missing or −1 gives 15, and am_l_count 20 gives 20.
     */
    public static int getMaxLargeCount() {
        ConfigManager configManager = ConfigManager.getInstance();
        int configValue = 0;
        if (configManager != null) {
            ActivityHelperConfig ahc = configManager.getConfig(ActivityHelperConfig.class);
            if (ahc != null) {
                configValue = ahc.acitvity_large_max_count;
            }
        }
        if (configValue <= 0) {
            configValue = 15;
        }
        return configValue;
    }

    public static int getMaxSmallCount() {
        ConfigManager configManager = ConfigManager.getInstance();
        int configValue = 0;
        if (configManager != null) {
            ActivityHelperConfig ahc = configManager.getConfig(ActivityHelperConfig.class);
            if (ahc != null) {
                configValue = ahc.acitvity_small_max_count;
            }
        }
        if (configValue <= 0) {
            configValue = 4;
        }
        return configValue;
    }

    public static int getWeexLargeCount() {
        ConfigManager configManager = ConfigManager.getInstance();
        int configValue = 0;
        if (configManager != null) {
            ActivityHelperConfig ahc = configManager.getConfig(ActivityHelperConfig.class);
            if (ahc != null) {
                configValue = ahc.weexLargeCount;
            }
        }
        if (configValue <= 0) {
            configValue = 5;
        }
        return configValue;
    }

    public static int getWeexSmallCount() {
        ConfigManager configManager = ConfigManager.getInstance();
        int configValue = 0;
        if (configManager != null) {
            ActivityHelperConfig ahc = configManager.getConfig(ActivityHelperConfig.class);
            if (ahc != null) {
                configValue = ahc.weexSmallCount;
            }
        }
        if (configValue <= 0) {
            configValue = 4;
        }
        return configValue;
    }

    public static int getDetailLargeCount() {
        ConfigManager configManager = ConfigManager.getInstance();
        int configValue = 0;
        if (configManager != null) {
            ActivityHelperConfig ahc = configManager.getConfig(ActivityHelperConfig.class);
            if (ahc != null) {
                configValue = ahc.detailLargeCount;
            }
        }
        if (configValue <= 0) {
            configValue = 3;
        }
        return configValue;
    }

    public static int getDetailSmallCount() {
        ConfigManager configManager = ConfigManager.getInstance();
        int configValue = 0;
        if (configManager != null) {
            ActivityHelperConfig ahc = configManager.getConfig(ActivityHelperConfig.class);
            if (ahc != null) {
                configValue = ahc.detailSmallCount;
            }
        }
        if (configValue <= 0) {
            configValue = 2;
        }
        return configValue;
    }
}
