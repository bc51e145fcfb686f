package com.valsaro.beishop.discovery.home.event;

/**
 * Pairs a name with a flag; name may be null or empty.
 */
public class NamedFlag {
    public String name;
    public boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
