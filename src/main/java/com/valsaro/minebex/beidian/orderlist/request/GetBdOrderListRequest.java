/*
 * Builds a paged request for the order-list API method "beidian.trade.order.list", asking for 20
 * orders per page and parsing the reply into OrderListModel. Callers chain the setters, each of
 * which writes URL parameters and returns the same request. setStatusFilter is the only setter
 * that writes two parameters: a "type" chosen from the indicator, and a "status" when
 * OrderTabStatus has one.
 */
package com.valsaro.minebex.beidian.orderlist.request;

import com.valsaro.minebex.beidian.orderlist.activity.OrderTabStatus;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

/**
 * 获取订单列表请求
 */
public class GetBdOrderListRequest extends PageRequest<OrderListModel> {

    /**
     * Page size handed to PageRequest, so each page asks the server for 20 orders.
     */
    private final static int PAGE_SIZE = 20;

    public GetBdOrderListRequest() {
        super();
        setPageSize(PAGE_SIZE);
        setApiMethod("beidian.trade.order.list");
    }

    public GetBdOrderListRequest setFromSource(String fromSrc) {
        mUrlParams.put("from_source", fromSrc);
        return this;
    }

    public GetBdOrderListRequest setSubSource(String subSource) {
        mUrlParams.put("sub_source", subSource);
        return this;
    }

    public GetBdOrderListRequest setHiddenSomeThings(int hiddenSomeThings) {
        mUrlParams.put("hidden_some_things", hiddenSomeThings);
        return this;
    }

    /**
     * Indicators 0 and 1 select type "trade", while 2, 3, 4, 5, 10, 11 and 12 select "order". Any
     * other indicator writes no "type" and leaves an earlier one in place, so calling with 1 and
     * then 7 keeps "trade".
     */
    public GetBdOrderListRequest setStatusFilter(int indicator) {
        if (indicator == 0) {
            mUrlParams.put("type", "trade");
        } else if (indicator == 1) {
            mUrlParams.put("type", "trade");
        } else if (indicator == 3) {
            mUrlParams.put("type", "order");
        } else if (indicator == 4) {
            mUrlParams.put("type", "order");
        } else if (indicator == 10) {
            mUrlParams.put("type", "order");
        } else if (indicator == 11) {
            mUrlParams.put("type", "order");
        } else if (indicator == 2) {
            mUrlParams.put("type", "order");
        } else if (indicator == 12) {
            mUrlParams.put("type", "order");
        } else if (indicator == 5) {
            mUrlParams.put("type", "order");
        }
        // "status" is written only when OrderTabStatus gives a non-null value for the
        // indicator.
        String value = OrderTabStatus.getStatusValue(indicator);
        if (value != null) {
            mUrlParams.put("status", value);
        }

        return this;
    }

    public GetBdOrderListRequest setIndicatorType(String type) {
        mUrlParams.put("indicator_type", type);
        return this;
    }
}
