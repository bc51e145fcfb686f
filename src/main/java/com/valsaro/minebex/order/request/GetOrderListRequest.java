/*
 * Builds a paged order-list query of ten orders per page, where a tab index picks the type and
 * status filters sent in the URL.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

public class GetOrderListRequest extends PageRequest<OrderListModel> {
    private static final int pageSize = 10;

    public GetOrderListRequest() {
        setPageSize(pageSize);
        setApiMethod("minebex.trade.order.list.get");
    }

    /**
     * Tabs 0 and 1 send type trade, and tabs 2 to 4 send type order; for example, tab 2 sends
     * type=order and status=wait_for_ship_receive. Any other index adds no filter, and the method
     * returns this for chaining.
     */
    public GetOrderListRequest filterByTab(int tab) {
        if (tab == 0) { // 全部
            mUrlParams.put("type", "trade");
            mUrlParams.put("status", "all");
        } else if (tab == 1) { // 待付款
            mUrlParams.put("type", "trade");
            mUrlParams.put("status", "wait_for_pay");

        } else if (tab == 2) { // 待收货
            mUrlParams.put("type", "order");
            mUrlParams.put("status", "wait_for_ship_receive");

        } else if (tab == 3) { // 待评论
            mUrlParams.put("type", "order");
            mUrlParams.put("status", "wait_for_comment");

        }  else if (tab == 4) { // 待成团
            mUrlParams.put("type", "order");
            mUrlParams.put("status", "wait_for_group");
        }
        return this;
    }

}
