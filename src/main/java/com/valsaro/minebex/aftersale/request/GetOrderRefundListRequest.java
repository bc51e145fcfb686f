/*
 * Fetches one page of the after-sale order list, parsed into OrderRefundList. page, page_size and
 * from_source are URL parameters, and each is added only when its setter is called. from_source is
 * sent exactly as the string given, with no check on its value.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.OrderRefundList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取售后列表
 */
public class GetOrderRefundListRequest extends BaseApiRequest<OrderRefundList> {

    public GetOrderRefundListRequest() {
        setApiMethod("beidian.refund.list.get");
    }

    public GetOrderRefundListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOrderRefundListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * @param fromSource 是否区分售后单来源 Y，区分 N，不区分
     */
    public GetOrderRefundListRequest setFromSource(String fromSource) {
        mUrlParams.put("from_source", fromSource);
        return this;
    }
}
