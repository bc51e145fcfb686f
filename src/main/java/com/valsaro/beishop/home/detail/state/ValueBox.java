package com.valsaro.beishop.home.detail.state;

/**
 * 一个简单的 Value Model
 */
public class ValueBox {
    /**
     * Public mutable field, so every holder of this instance sees each write.
     */
    public int value;

    public ValueBox(int value) {
        this.value = value;
    }
}
