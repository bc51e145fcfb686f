package com.valsaro.minebex.order.event;

/**
 * Posted on the EventBus to the order list with the trade id whose cancel reasons are to be asked.
 */
public class SearchFilterState {
    private final String tradeId;

    public SearchFilterState(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
