/*
 * Builds the precheck call made before a trial application. It sends the activity and SKU ids as
 * URL parameters and decodes the reply into TrailResultModel.
 */
package com.valsaro.beishop.discovery.trial.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.discovery.trial.model.TrailResultModel

class TrailApplyPreCheckRequest : BdBaseRequest<TrailResultModel>() {

    init {
        setApiMethod("community.free.trial.apply.precheck")
    }

    /**
     * Each setter returns this, so the ids can be chained onto the constructor call.
     */
    fun setActivityId(id: Int): TrailApplyPreCheckRequest {
        mUrlParams["activity_id"] = id
        return this
    }

    fun setSkuId(id: Int): TrailApplyPreCheckRequest {
        mUrlParams["sku_id"] = id
        return this
    }

}
