package com.valsaro.beishop.discovery.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.discovery.home.model.LikeResult;

/**
 * Likes one target: biz_type tells what it is (1 a post), biz_id which one.
 */
public class FavorLikeRequest extends BaseApiRequest<LikeResult> {

    public FavorLikeRequest() {
        setApiMethod("community.like.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public FavorLikeRequest setBizType(int bizType) {
        mEntityParams.put("biz_type", bizType);
        return this;
    }

    public FavorLikeRequest setBizId(int bizId) {
        mEntityParams.put("biz_id", bizId);
        return this;
    }
}
