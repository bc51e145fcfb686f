package com.valsaro.minebex.utils;

/**
 * App-wide switches.
 */
public final class Const {

    /** Whether debug logging and debug-only data paths are on: true in debuggable builds. */
    public static final boolean LOGD = DeviceUtils.isDebug();

    private Const() {
    }
}
