/*
 * Describes a GET request for the store guide method, whose response is parsed into an
 * FGIntroduceModel.
 */
package com.valsaro.beishop.store.fgsetting.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.store.fgsetting.model.FGIntroduceModel

class FGIntroduceRequest : BaseApiRequest<FGIntroduceModel>(){
    init {
        setApiMethod("beidian.tools.store.guide.get")
        setRequestType(NetRequest.RequestType.GET)
    }
}
