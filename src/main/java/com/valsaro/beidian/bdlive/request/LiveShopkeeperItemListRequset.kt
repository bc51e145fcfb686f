/*
 * Item list request whose API method is set on creation. The live id and uid are added afterwards
 * through separate setters, each as a URL parameter.
 */
package com.valsaro.beidian.bdlive.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.beidian.bdlive.model.LiveHostPdtListInfo

class LiveShopkeeperItemListRequset : BaseApiRequest<LiveHostPdtListInfo>() {
    init {
        setApiMethod("community.live.shopkeeper.item.list")
    }

    /**
     * Despite its name, this sets only live_id.
     */
    fun setProperties(liveId: Int) {
        mUrlParams.put("live_id", liveId)
    }

    fun setUid(uid: Int) {
        mUrlParams.put("uid", uid)
    }
}
