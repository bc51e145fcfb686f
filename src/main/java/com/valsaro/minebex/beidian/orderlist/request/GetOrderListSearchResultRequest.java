/*
 * Builds a paged request for the order search API method "beidian.trade.order.search", ten results
 * per page parsed into OrderListModel, with chainable setters that put the "keyword" and
 * "from_type" URL parameters.
 */
package com.valsaro.minebex.beidian.orderlist.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

/**
 * 获取订单搜索结果
 *
 */
public class GetOrderListSearchResultRequest extends PageRequest<OrderListModel> {
    private static final int PAGE_SIZE = 10;

    public GetOrderListSearchResultRequest() {
        super();
        setPageSize(PAGE_SIZE);
        setApiMethod("beidian.trade.order.search");
    }

    public GetOrderListSearchResultRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

    public GetOrderListSearchResultRequest setFromType(String type) {
        mUrlParams.put("from_type", type);
        return this;
    }

}
