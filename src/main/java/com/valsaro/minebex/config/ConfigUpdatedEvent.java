package com.valsaro.minebex.config;

/**
 * Posted on the EventBus after the app's configuration was updated, so screens built from it can rebuild.
 */
public class ConfigUpdatedEvent {
}
