/*
 * Builds a GET paged request for coupon share records, parsed as BeiBiShareRecordShareModel.
 */
package com.valsaro.beishop.mine.coupon.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel;

public class BeiBiShareRecordListRequest extends PageRequest<BeiBiShareRecordShareModel> {
    public final static int TYPE_SEND = 1;
    public final static int TYPE_RECEIVE = 2;

    /**
     * type is meant to be TYPE_SEND or TYPE_RECEIVE but goes into the URL unchecked, beside
     * api_v=1, with 20 records per page.
     */
    public BeiBiShareRecordListRequest(int type) {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.coupon.share.list");
        mUrlParams.put("api_v",1);
        mUrlParams.put("type", type);
        setPageSize(20);
    }
}
