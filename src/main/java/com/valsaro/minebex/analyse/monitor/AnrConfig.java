package com.valsaro.minebex.analyse.monitor;

/** How long the main thread may stay busy before AnrMonitor reports it. */
public final class AnrConfig {

    public static long timeoutMillis = 5000L;

    private AnrConfig() {
    }
}
