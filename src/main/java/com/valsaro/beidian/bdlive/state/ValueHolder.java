package com.valsaro.beidian.bdlive.state;

/**
 * Mutable box for one int; setValue overwrites it with no range check.
 */
public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
