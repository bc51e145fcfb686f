/*
 * Configures a GET request that reports a popup scene id and parses its reply as CommonData, with
 * setSceneId chained before sending.
 */
package com.valsaro.minebex.pay.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

/**
 * 上报弹窗id
 */
class MemberSencePopupSetRequest : BaseApiRequest<CommonData>(){
    init {
        setApiMethod("beidian.member.scene.popup.set")
        setRequestType(NetRequest.RequestType.GET)
    }

    fun setSceneId(sceneId: String?): MemberSencePopupSetRequest  {
        // The id goes into the URL parameter map under scene_id, even when null, and returning
        // this lets calls chain.
        mUrlParams["scene_id"] = sceneId
        return this
    }
}
