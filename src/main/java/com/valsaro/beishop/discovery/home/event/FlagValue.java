package com.valsaro.beishop.discovery.home.event;

/**
 * Mutable single-flag holder; flag can change after construction.
 */
public class FlagValue {
    public boolean flag;

    public FlagValue(boolean flag) {
        this.flag = flag;
    }
}
