package com.valsaro.beishop.discovery.home.event;

/**
 * Mutable flag holder; the value is stored without any checks.
 */
public class VisibleFlag {
    public boolean flag;

    public VisibleFlag(boolean flag) {
        this.flag = flag;
    }
}
