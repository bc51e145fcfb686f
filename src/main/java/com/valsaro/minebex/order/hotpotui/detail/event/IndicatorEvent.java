package com.valsaro.minebex.order.hotpotui.detail.event;

/**
 * Posted when the order list's indicator filter changes; needRefresh asks the list to reload at once.
 */
public class IndicatorEvent {
    public final String indicatorType;
    public final boolean needRefresh;

    public IndicatorEvent(String indicatorType, boolean needRefresh) {
        this.indicatorType = indicatorType;
        this.needRefresh = needRefresh;
    }
}
