/*
 * A GET request for the detail page float layer, decoded as FloatViewRequestResult. The
 * constructor fixes the request type and API method, and callers add iid and activity_id through
 * the setters.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * @Des 商品详情 - 浮层弹窗 - 请求
 */
public class PdtFloatViewRequest extends BaseApiRequest<FloatViewRequestResult> {

    public PdtFloatViewRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beidian.promotion.floatads.draw");
    }

    public void setIid(String iid) {
        mUrlParams.put("iid", iid);
    }

    public void setActivityId(String activityId) {
        mUrlParams.put("activity_id", activityId);
    }

}
