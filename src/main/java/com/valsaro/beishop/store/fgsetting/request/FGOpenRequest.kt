/*
 * Describes a POST request to the store open method, with its response typed as FGOpenResult.
 */
package com.valsaro.beishop.store.fgsetting.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.store.fgsetting.model.FGOpenResult

class FGOpenRequest : BaseApiRequest<FGOpenResult>(){
    init {
        setApiMethod("beidian.tools.store.open")
        setRequestType(NetRequest.RequestType.POST)
    }
}
