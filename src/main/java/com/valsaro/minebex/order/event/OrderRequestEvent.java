package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;

/**
 * Posted on the EventBus with the outcome of a request event of the order detail page.
 */
public class OrderRequestEvent {
    public final HotPlugModels.EventPayload payload;

    public OrderRequestEvent(HotPlugModels.EventPayload payload) {
        this.payload = payload;
    }
}
