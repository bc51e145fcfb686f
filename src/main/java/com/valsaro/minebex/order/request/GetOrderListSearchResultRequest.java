/*
 * Builds a paged order search of ten results per page, where the keyword set through a chaining
 * setter is sent as a URL parameter.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

public class GetOrderListSearchResultRequest extends PageRequest<OrderListModel> {
    private static final int pageSize = 10;

    public GetOrderListSearchResultRequest() {
        setPageSize(pageSize);
        setApiMethod("minebex.trade.order.list.search");
    }

    public GetOrderListSearchResultRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

}
