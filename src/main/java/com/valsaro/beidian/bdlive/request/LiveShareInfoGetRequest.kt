/*
 * Requests share poster info for a live, sending the int live id as biz_id along with a fixed
 * share_scene value.
 */
package com.valsaro.beidian.bdlive.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo

class LiveShareInfoGetRequest : BaseApiRequest<SharePosterInfo> {

    constructor(liveId: Int) {
        setApiMethod("community.share.info.get")
        mUrlParams.put("biz_id", liveId)
        mUrlParams.put("share_scene", 5)
    }
}
