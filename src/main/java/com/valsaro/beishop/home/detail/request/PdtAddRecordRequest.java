package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.provider.PdtBaseModel;

/**
 * Records an action on a material, post or rating, such as saving its images ("save_img") or
 * sharing it ("share"), so its counts go up.
 */
public class PdtAddRecordRequest extends BaseApiRequest<PdtBaseModel> {

    public PdtAddRecordRequest(String action, String bizId, String bizType) {
        setApiMethod("beidian.material.action.record");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("action", action);
        mEntityParams.put("biz_id", bizId);
        mEntityParams.put("biz_type", bizType);
    }
}
