/*
 * Builds the call that submits a trial application, putting address, activity and SKU ids and the
 * user's mark into the entity body and decoding the reply into TrailApplyResultModel.
 */
package com.valsaro.beishop.discovery.trial.request

import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.discovery.trial.model.TrailApplyResultModel

class TrailApplyRequest : BdBaseRequest<TrailApplyResultModel>() {

    init {
        setApiMethod("community.free.trial.apply")
        // Unlike the precheck, which keeps the default request type and fills URL parameters, this
        // call is a POST and every setter writes to mEntityParams.
        setRequestType(NetRequest.RequestType.POST)
    }

    fun setAddressId(id: Int): TrailApplyRequest {
        mEntityParams["address_id"] = id
        return this
    }

    fun setActivityId(id: Int): TrailApplyRequest {
        mEntityParams["activity_id"] = id
        return this
    }

    fun setUserMark(markStr: String): TrailApplyRequest {
        mEntityParams["user_mark"] = markStr
        return this
    }

    fun setSkuId(id: Int): TrailApplyRequest {
        mEntityParams["sku_id"] = id
        return this
    }

}
