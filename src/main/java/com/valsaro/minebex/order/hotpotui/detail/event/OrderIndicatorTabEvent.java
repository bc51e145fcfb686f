package com.valsaro.minebex.order.hotpotui.detail.event;

/**
 * Posted when an indicator tab is selected; post is true for user clicks, false for the default selection.
 */
public class OrderIndicatorTabEvent {
    public final String tabType;
    public final boolean post;

    public OrderIndicatorTabEvent(String tabType, boolean post) {
        this.tabType = tabType;
        this.post = post;
    }
}
