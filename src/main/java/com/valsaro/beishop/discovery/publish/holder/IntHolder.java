package com.valsaro.beishop.discovery.publish.holder;

/**
 * Mutable int wrapper whose public value any holder of the reference may change.
 */
public class IntHolder {
    public IntHolder(int value) {
        this.value = value;
    }
    public int value;
}
