package com.valsaro.beishop.store.home.util;

/**
 * Posted when removing a product empties the store home product list, with the removed index.
 */
public class ProductListEmptiedEvent {
    // 索引
    private int index;
    // 是否开启
    private boolean enabled;

    public ProductListEmptiedEvent(int index, boolean enabled) {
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
