/*
 * Builds a GET API request whose reply is parsed into ShopShareInfoGetModel; callers chain
 * setTimeSlotId to add the time slot query parameter before sending it.
 */
package com.valsaro.beishop.home.second.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.home.second.model.ShopShareInfoGetModel

class ShopShareInfoGetRequest : BaseApiRequest<ShopShareInfoGetModel>() {
    init {
        setApiMethod("beidian.airtemai.supersell.transpond.info")
        setRequestType(NetRequest.RequestType.GET)
    }

    fun setTimeSlotId(timeSlotId: Int) : ShopShareInfoGetRequest {
        mUrlParams["time_slot_id"] = timeSlotId
        return this
    }
}
