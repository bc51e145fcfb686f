package com.valsaro.beishop.store.home.util;

/**
 * Immutable pair of an index and an on/off flag; both values are fixed at construction.
 */
public class IndexFlag {
    // 索引
    private int index;
    // 是否开启
    private boolean enabled;

    public IndexFlag(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
