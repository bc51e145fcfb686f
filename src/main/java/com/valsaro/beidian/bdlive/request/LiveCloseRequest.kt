/*
 * POST request to community.live.shopkeeper.close that sends the live id as a body entity
 * parameter rather than a URL parameter.
 */
package com.valsaro.beidian.bdlive.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class LiveCloseRequest : BaseApiRequest<CommonData> {

    constructor(liveId: String) {
        setRequestType(NetRequest.RequestType.POST)
        setApiMethod("community.live.shopkeeper.close")
        mEntityParams.put("live_id", liveId)
    }
}
