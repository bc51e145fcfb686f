package com.valsaro.android.uranus;

/**
 * Switches of the push module. enabled turns the deprecated Xinge channel on; with it off the
 * Xinge agent hands over to the default channel.
 */
public class UranusConfig {
    public static volatile boolean enabled = true;
}
