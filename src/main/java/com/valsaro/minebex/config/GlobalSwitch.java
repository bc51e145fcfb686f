/*
 * Holds one process-wide on/off flag in a static field, false until setEnabled is called.
 */
package com.valsaro.minebex.config;

/**
 * Description:全局开关
 */
public final class GlobalSwitch {

    private GlobalSwitch() {

    }

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        GlobalSwitch.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
