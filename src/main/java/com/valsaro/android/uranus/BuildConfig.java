package com.valsaro.android.uranus;

/**
 * Build flags of the push module. DEBUG turns on its verbose logging.
 */
public final class BuildConfig {
    public static final boolean DEBUG = android.util.Log.isLoggable("HBUranus", android.util.Log.DEBUG);
    public static final String LIBRARY_PACKAGE_NAME = "com.valsaro.android.uranus";
}
