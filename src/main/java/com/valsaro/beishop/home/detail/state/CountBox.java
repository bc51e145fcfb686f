package com.valsaro.beishop.home.detail.state;

public class CountBox {
    /**
     * Public mutable field, so every holder of this instance sees each write.
     */
    public int count;

    public CountBox(int count) {
        this.count = count;
    }
}
