package com.valsaro.minebex.order.event;

/**
 * Posted on the EventBus when an order of the list is to be operated on (turn back); carries its trade id.
 */
public class TradeOperateEvent {
    private final String tradeId;

    public TradeOperateEvent(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
