package com.minebex.android.hbautumn.debug;

/**
 * Debug switch: while on, template JSON is rebuilt and views are redrawn on every bind.
 */
public class AutumnDebugFlag {

    public static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
