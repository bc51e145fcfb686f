/*
 * Holds the remote privacy settings read through ConfigManager, with static shortcuts that fall
 * back to defaults when no config can be loaded.
 */
package com.valsaro.minebex.privacy;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class PrivacyConfig {
    /**
     * 是否使用隐私协议弹窗
     */
    @SerializedName("use_privacy")
    public int usePrivacy = 0;

    /**
     * 隐私协议的版本号
     */
    @SerializedName("user_privacy_version")
    public long userPrivacyVersion = 0;

    public static PrivacyConfig loadConfig() {
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            return configManager.getConfig(PrivacyConfig.class);
        }

        return null;
    }

    /**
     * Enabled only when use_privacy is exactly 1; any other value, or no config, means disabled.
     */
    public static boolean isPrivacyEnabled(){
        PrivacyConfig config = loadConfig();
        if (config != null) {
            return config.usePrivacy == 1;
        }
        return false;
    }

    /**
     * Returns 0 when the config cannot be loaded, matching the field default.
     */
    public static long getUserPrivacyVersion(){
        PrivacyConfig config = loadConfig();
        if (config != null) {
            return config.userPrivacyVersion;
        }
        return 0;
    }
}
