package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.SyncMomentInfoBean;

/**
 * Posts a material to the user's community album.
 */
public class AirgroupMomentAddRequest extends BaseApiRequest<CommonData> {

    public AirgroupMomentAddRequest() {
        setApiMethod("beidian.airgroup.moment.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * The material to post, sent as its JSON.
     */
    public AirgroupMomentAddRequest setSyncMomentInfo(SyncMomentInfoBean info) {
        if (info != null) {
            mEntityParams.put("sync_moment_info", info.toJsonString());
        }
        return this;
    }
}
