/*
 * Fetches the detail of one after-sale order, parsed into RefundDetail. The id, oiid and a version
 * string are optional URL parameters set through chainable setters. The constructor sets only the
 * API method and leaves the request type to the base class.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 拉取售后收据详情
 */

public class GetRefundDetailRequest extends BaseApiRequest<RefundDetail> {

    public GetRefundDetailRequest() {
        setApiMethod("beidian.refund.detail.get");
    }

    public GetRefundDetailRequest setVersion(String version) {
        mUrlParams.put("version", version);
        return this;
    }

    public GetRefundDetailRequest setId(int id) {
        mUrlParams.put("id", id);
        return this;
    }

    public GetRefundDetailRequest setOiid(int oiid) {
        mUrlParams.put("oiid", oiid);
        return this;
    }
}
