/*
 * Reads the discovery page's remote settings through the shared ConfigManager, with the fields
 * bound to the JSON keys named in their Gson annotations. Both static getters fall back to null or
 * false when there is no manager or no DiscoveryConfig.
 */
package com.valsaro.beishop.discovery;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

/**
 * Description :发现页可配置化的
 */
public class DiscoveryConfig {

    /**
     * Returns the home tab web model, or null when there is no ConfigManager instance, no
     * DiscoveryConfig, or no home_tab_web entry.
     */
    public static HomeTabTwoModel getHomeTabWeb() {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            DiscoveryConfig config = manager.getConfig(DiscoveryConfig.class);
            return config == null ? null : config.homeTabWeb;
        } else {
            return null;
        }
    }

    /**
     * Whether post pictures load with the alternate image style; false when there is no
     * ConfigManager instance or no DiscoveryConfig.
     */
    public static boolean useAlternateImageStyle(Context context) {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            DiscoveryConfig config = manager.getConfig(DiscoveryConfig.class);
            return config != null && config.alternateImageStyle;
        }
        return false;
    }

    @SerializedName("home_tab_web")
    private HomeTabTwoModel homeTabWeb;

    @SerializedName("alternate_image_style")
    private boolean alternateImageStyle;

}
