package com.valsaro.minebex.config;

/**
 * Posted (sticky) on the EventBus after the app's configuration was replaced, so lists that
 * depend on it reload.
 */
public class HBConfigUpdatedEvent {
}
