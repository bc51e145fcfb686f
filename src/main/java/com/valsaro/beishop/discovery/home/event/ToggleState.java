package com.valsaro.beishop.discovery.home.event;

/**
 * Single on/off payload; enabled is final and cannot change later.
 */
public class ToggleState {
    public final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
