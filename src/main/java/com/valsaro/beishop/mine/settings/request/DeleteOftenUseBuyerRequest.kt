/*
 * Builds a POST request to the real-name delete API method, and setId stores the given id under
 * "id" even when it is null.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.BdBaseRequest

class DeleteOftenUseBuyerRequest : BdBaseRequest<CommonData>() {
    init {
        setApiMethod("minebex.module.member.real.name.delete")
        setRequestType(NetRequest.RequestType.POST)
    }

    fun setId(id: String?) {
        mEntityParams.put("id", id)
    }
}
