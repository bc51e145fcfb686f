package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

/**
 * Asks for the reward for sharing a live room; the answer is a poster whose first block holds the
 * reward.
 */
public class LiveShareGetAwardRequest extends BaseApiRequest<SharePosterInfo> {

    public LiveShareGetAwardRequest(int liveId) {
        setApiMethod("beidian.live.share.award.get");
        mUrlParams.put("live_id", liveId);
    }
}
