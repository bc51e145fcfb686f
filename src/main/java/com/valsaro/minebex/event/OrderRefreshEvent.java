package com.valsaro.minebex.event;

/**
 * Posted when an order changed (e.g. it was rated), so order screens reload.
 */
public class OrderRefreshEvent {

    public final String orderId;

    public OrderRefreshEvent(String orderId) {
        this.orderId = orderId;
    }
}
