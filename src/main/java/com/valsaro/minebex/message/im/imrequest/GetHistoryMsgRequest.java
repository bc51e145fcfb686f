package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * A page of a chat's history older than a time.
 */
public class GetHistoryMsgRequest extends BaseApiRequest<IMHistoryMsgResponse> {

    public GetHistoryMsgRequest() {
        setApiMethod("minebex.im.history.msg.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * The chat partner.
     */
    public GetHistoryMsgRequest setTargetUid(String uid) {
        mUrlParams.put("target_uid", uid);
        return this;
    }

    /**
     * The messages before this time.
     */
    public GetHistoryMsgRequest setStartTime(long time) {
        mUrlParams.put("start_time", time);
        return this;
    }

    public GetHistoryMsgRequest setStartTimeText(String time) {
        mUrlParams.put("start_time", time);
        return this;
    }
}
