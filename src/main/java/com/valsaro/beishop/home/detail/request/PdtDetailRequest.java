/*
 * Requests one item's detail, keyed by an int iid, and decodes the response into PdtDetail.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;

public class PdtDetailRequest extends BdBaseRequest<PdtDetail> {
    public PdtDetailRequest(int iid) {
        setApiMethod("beidian.item.detail.get");
        mUrlParams.put("iid", iid);
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        // iid 123 gives the path /item/detail/v1-123.html; %d needs the Integer that the
        // constructor stored.
        return "http://api.shop.example" + String.format("/item/detail/v1-%d.html", mUrlParams.get("iid"));
    }
}
