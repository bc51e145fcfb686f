/*
 * Builds a POST request to the baichuan client info API whose response is typed as
 * AliBcSDKResponse. Callers add itemId and liveId as entity parameters through the two setters
 * before the request is sent.
 */
package com.valsaro.beishop.bdbase.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.model.AliBcSDKResponse

/**
 * @Description baichuan 阿里百川 SDK请求参数请求
 */
class AliBcRequestParamsRequest: BaseApiRequest<AliBcSDKResponse>() {

    init {
        setRequestType(NetRequest.RequestType.POST)
        setApiMethod("beidian.fanli.tbk.baichuan.client.info")
    }

    fun setItemId(itemId: String) {
        mEntityParams.put("itemId", itemId)
    }

    fun setLiveId(liveId: String) {
        mEntityParams.put("liveId", liveId)
    }
}
