package com.valsaro.minebex.order.event;

import com.valsaro.minebex.hbhotplugui.clickevent.UnknownEvent;

/**
 * Posted on the EventBus when the "turn_back" button of an order row is clicked; carries the button's event.
 */
public class LogisticsEventBackEvent {
    public final UnknownEvent event;

    public LogisticsEventBackEvent(UnknownEvent event) {
        this.event = event;
    }
}
