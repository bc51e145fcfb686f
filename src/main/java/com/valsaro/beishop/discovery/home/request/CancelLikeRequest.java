package com.valsaro.beishop.discovery.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.discovery.home.model.LikeResult;

/**
 * Takes back the like of one target: biz_type tells what it is (1 a post), biz_id which one.
 */
public class CancelLikeRequest extends BaseApiRequest<LikeResult> {

    public CancelLikeRequest() {
        setApiMethod("community.like.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CancelLikeRequest setBizType(int bizType) {
        mEntityParams.put("biz_type", bizType);
        return this;
    }

    public CancelLikeRequest setBizId(int bizId) {
        mEntityParams.put("biz_id", bizId);
        return this;
    }
}
