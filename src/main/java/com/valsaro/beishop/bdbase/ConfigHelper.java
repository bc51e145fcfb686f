package com.valsaro.beishop.bdbase;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

/**
 * Switches from the app's remote config.
 */
public class ConfigHelper {

    @SerializedName("show_earn")
    private boolean showEarn = true;

    /**
     * Whether shop owners see what they earn on an item (otherwise its original price is shown).
     * On unless the config turns it off.
     */
    public static boolean isShowEarn() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager == null) {
            return true;
        }
        ConfigHelper config = configManager.getConfig(ConfigHelper.class);
        return config == null || config.showEarn;
    }
}
