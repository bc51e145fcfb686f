package com.valsaro.android.update.util;

/**
 * Device facts the update check sends along: the install channel and the device id.
 */
public class DeviceConfig {

    private static volatile String channel;
    private static volatile String udid;

    public static void setChannel(String channel) {
        DeviceConfig.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setUdid(String udid) {
        DeviceConfig.udid = udid;
    }

    public static String getUdid() {
        return udid;
    }
}
