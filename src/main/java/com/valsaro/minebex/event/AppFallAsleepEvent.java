package com.valsaro.minebex.event;

/**
 * Posted when the app has gone to the background.
 */
public class AppFallAsleepEvent {
}
