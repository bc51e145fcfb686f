package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.provider.PdtBaseModel;

/**
 * Likes a material, post or rating, identified by its id and its kind (biz type).
 */
public class PdtAddLikeRequest extends BaseApiRequest<PdtBaseModel> {

    public PdtAddLikeRequest(String bizId, String bizType) {
        setApiMethod("beidian.material.like.add");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_id", bizId);
        mEntityParams.put("biz_type", bizType);
    }
}
