/*
 * Builds the API request for the red packet start method, collecting uid, activity id and an
 * optional game start time as URL parameters through chained setters that each return the request.
 */
package com.valsaro.minebex.redpacketrain;

import com.valsaro.minebex.net.BaseApiRequest;

public class PromotionRedpacketNewStartRequest extends BaseApiRequest<PromotionRedPacketNewStartModel> {

    public PromotionRedpacketNewStartRequest() {
        setApiMethod("beidian.promotion.redpacket.start");
    }

    public PromotionRedpacketNewStartRequest withUid(int uid) {
        mUrlParams.put("uid", uid);
        return this;
    }

    public PromotionRedpacketNewStartRequest withActivityId(String activityId) {
        mUrlParams.put("activity_id", activityId);
        return this;
    }

    public PromotionRedpacketNewStartRequest withPopupGameTimeBegin(long popupGameTimeBegin) {
        // Zero means no start time, so the parameter is left out.
        if (popupGameTimeBegin != 0) {
            mUrlParams.put("popup_game_time_begin", popupGameTimeBegin);
        }
        return this;
    }
}
