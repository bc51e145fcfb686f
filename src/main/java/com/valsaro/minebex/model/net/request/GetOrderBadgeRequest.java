package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Fetches the counts of the user's orders in each state, shown as badges.
 */
public class GetOrderBadgeRequest extends BaseApiRequest<OrderBadge> {

    public GetOrderBadgeRequest() {
        setApiMethod("beidian.trade.order.badge.get");
    }
}
