package com.valsaro.beishop.home.detail.view;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
