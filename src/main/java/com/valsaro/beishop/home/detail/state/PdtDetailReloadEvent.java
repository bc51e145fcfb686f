package com.valsaro.beishop.home.detail.state;

/**
 * 一个简单的 Value Model
 */
public class PdtDetailReloadEvent {
    /**
     * The item id (iid) the product page reloads for; the material list follows it.
     */
    public int value;

    public PdtDetailReloadEvent(int value) {
        this.value = value;
    }
}
