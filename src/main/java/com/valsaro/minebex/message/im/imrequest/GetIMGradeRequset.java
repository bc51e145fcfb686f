package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * Sends the user's rating of a chat partner's service.
 */
public class GetIMGradeRequset extends BaseApiRequest<CommonData> {

    public GetIMGradeRequset() {
        setApiMethod("minebex.im.service.grade");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetIMGradeRequset setUid(String uid) {
        mEntityParams.put("uid", uid);
        return this;
    }

    public GetIMGradeRequset setGrade(int grade) {
        mEntityParams.put("grade", grade);
        return this;
    }
}
