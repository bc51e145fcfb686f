/*
 * POST to community.live.shopkeeper.item.introduce that sends live_id and iid as body parameters
 * and expects an ItemIntroduceModel back.
 */
package com.valsaro.beidian.bdlive.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beidian.bdlive.model.ItemIntroduceModel

class LiveShopkeeperItemIntroduceRequest : BaseApiRequest<ItemIntroduceModel> {
    constructor(liveId: Int, iid: Int) {
        setApiMethod("community.live.shopkeeper.item.introduce")
        setRequestType(NetRequest.RequestType.POST)
        mEntityParams.put("live_id", liveId)
        mEntityParams.put("iid", iid)
    }
}
