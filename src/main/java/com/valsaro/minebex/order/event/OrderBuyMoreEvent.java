package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;

/**
 * Posted on the EventBus with the outcome of a "buy more" request started from an order.
 */
public class OrderBuyMoreEvent {
    public final HotPlugModels.EventPayload payload;

    public OrderBuyMoreEvent(HotPlugModels.EventPayload payload) {
        this.payload = payload;
    }
}
