/*
 * Describes a GET request for store settings, parsed into FGSettingModel, with an optional source
 * URL parameter.
 */
package com.valsaro.beishop.store.fgsetting.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.store.fgsetting.model.FGSettingModel

class FGSettingRequest : BaseApiRequest<FGSettingModel>(){
    init {
        setApiMethod("beidian.tools.store.setting.get")
        setRequestType(NetRequest.RequestType.GET)
    }

    fun withSource(source: String?) : FGSettingRequest{
        // A null source leaves the parameters unchanged, and the same request is returned either
        // way so calls can chain.
        source ?: return this
        mUrlParams["source"] = source
        return this
    }
}
