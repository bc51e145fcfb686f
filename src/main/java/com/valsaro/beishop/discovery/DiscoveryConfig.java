package com.valsaro.beishop.discovery;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

/**
 * Description :发现页可配置化的
 */
public class DiscoveryConfig {

    /**
     * Returns null when there is no ConfigManager instance or no DiscoveryConfig, so callers must
     * handle null.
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
     * Filled by Gson from the "home_tab_web" key of the config JSON.
     */
    @SerializedName("home_tab_web")
    private HomeTabTwoModel homeTabWeb;

}
