package com.valsaro.minebex.config;

/**
 * Posted on the EventBus when the app's remote configuration has been pulled and differs from before.
 */
public class ConfigChangedEvent {
}
