package com.valsaro.minebex.monitor.app;

/** Whether the app has a started screen (awake) or none (asleep). */
public enum AppState {
    WEAK_UP,
    FALL_ASLEEP
}
