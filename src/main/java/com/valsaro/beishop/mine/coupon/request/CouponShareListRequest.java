/*
 * GET request for the shared brand coupon list, parsed as CouponShareListResult; the constructor
 * sets no paging keys, so page and page_size reach the URL only through the chained setters.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.mine.coupon.model.CouponShareListResult;

public class CouponShareListRequest extends BdBaseRequest<CouponShareListResult> {

    public CouponShareListRequest() {
        setApiMethod("beidian.brand.coupon.share.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    public CouponShareListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public CouponShareListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
}
