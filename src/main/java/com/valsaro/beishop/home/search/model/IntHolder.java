package com.valsaro.beishop.home.search.model;

/**
 * Wraps one int; there is no setter, so the value is fixed at construction.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
