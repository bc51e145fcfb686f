/*
 * Builds a GET call to community.live.anchor.home.list. The string live id and pid are fixed at
 * construction as URL parameters, and setPage adds the page number separately.
 */
package com.valsaro.beidian.bdlive.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beidian.bdlive.model.CommunityLiveAnchorHomeListModel

class CommunityLiveAnchorHomeListRequest(liveId: String, pid: Int) :
    BaseApiRequest<CommunityLiveAnchorHomeListModel>() {
    init {
        setRequestType(NetRequest.RequestType.GET)
        setApiMethod("community.live.anchor.home.list")
        mUrlParams.put("live_id", liveId)
        mUrlParams.put("pid", pid)
    }

    fun setPage(page: Int) {
        mUrlParams.put("page", page)
    }
}
