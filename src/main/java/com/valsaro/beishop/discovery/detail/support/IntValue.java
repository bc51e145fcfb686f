package com.valsaro.beishop.discovery.detail.support;

/**
 * 支持传递地址的变量
 *
 */
public class IntValue {
    /**
     * Public mutable field, so a callee can change the int that its caller then reads.
     */
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
