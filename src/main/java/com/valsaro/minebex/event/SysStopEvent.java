package com.valsaro.minebex.event;

/**
 * Posted when the server tells the app to stop reporting statistics.
 */
public class SysStopEvent {
}
