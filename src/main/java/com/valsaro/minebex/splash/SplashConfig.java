/*
 * Reads the splash ads expiry from ConfigManager and converts it to milliseconds, falling back to
 * a four-hour default.
 */
package com.valsaro.minebex.splash;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class SplashConfig {
    /**
     * 4 * 60 * 60 = 14,400 seconds.
     */
    public static final long DEFAULT_EXPIRE_SECONDS = 4 * 60 * 60L;

    @SerializedName("splash_ads_expire_time")
    public long expireSeconds;

    public static SplashConfig getCurrent() {
        ConfigManager cm = ConfigManager.getInstance();
        if (cm != null) {
            return cm.getConfig(SplashConfig.class);
        }
        return null;
    }

    /**
     * E.g. expireSeconds 600 gives 600,000 ms; no config or a value of 0 gives 14,400,000 ms.
     */
    public static long getExpireMillis() {
        SplashConfig splashConfig = getCurrent();
        if (splashConfig != null && splashConfig.expireSeconds != 0) {
            return splashConfig.expireSeconds * 1000L;
        }
        return DEFAULT_EXPIRE_SECONDS * 1000L;
    }
}
