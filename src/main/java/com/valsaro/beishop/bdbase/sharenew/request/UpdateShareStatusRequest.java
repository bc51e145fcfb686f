package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Tells the server the user shared the poster of a free trial activity.
 */
public class UpdateShareStatusRequest extends BaseApiRequest<CommonData> {

    public UpdateShareStatusRequest() {
        setApiMethod("beidian.trial.share.status.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdateShareStatusRequest setActivityId(String activityId) {
        mEntityParams.put("activity_id", activityId);
        return this;
    }
}
