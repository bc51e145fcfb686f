package com.valsaro.beishop.home.freetrial.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.freetrial.model.FreeTrailPerInfoModel;

/**
 * Fetches what the report page of a free trial shows before writing: the product, the guide and
 * the rules for pictures, video, texts and rating.
 */
public class FreeTrailPerInfoRequest extends BaseApiRequest<FreeTrailPerInfoModel> {

    public FreeTrailPerInfoRequest(String activityId) {
        setApiMethod("community.free.trial.report.pre.info");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("activity_id", activityId);
    }
}
