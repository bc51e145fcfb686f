/*
 * Reads two numeric settings, stored as strings in the ConfigManager's config of this type, and
 * returns them as ints. Each method returns 0 when the manager, the config or the value is missing
 * or empty.
 */
package com.valsaro.beishop.bdbase.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.ConfigManager;

public class TimeConfig {
    @SerializedName("interval_time")
    public String intervalTime;
    @SerializedName("required_time")
    public String requiredTime;

    /**
     * The lookup and parsing sit inside try, so a value such as "abc" throws NumberFormatException
     * inside it, the trace is printed, and 0 is returned.
     */
    public static int getIntervalTime() {
        try {
            ConfigManager instance = ConfigManager.getInstance();
            if (instance != null) {
                TimeConfig config = instance.getConfig(TimeConfig.class);
                if (config != null && !TextUtils.isEmpty(config.intervalTime)) {
                    return Integer.parseInt(config.intervalTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same lookup as getIntervalTime but without a try block, so a non-numeric value such as "5s"
     * lets NumberFormatException reach the caller.
     */
    public static int getRequiredTime() {
        ConfigManager instance = ConfigManager.getInstance();
        if (instance != null) {
            TimeConfig config = instance.getConfig(TimeConfig.class);
            if (config != null && !TextUtils.isEmpty(config.requiredTime)) {
                return Integer.parseInt(config.requiredTime);
            }
        }
        return 0;
    }
}
