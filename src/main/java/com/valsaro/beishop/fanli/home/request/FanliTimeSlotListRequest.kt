/*
 * Builds a paged GET request for the time-slot API method, whose response is parsed into the same
 * FanliHomeModel as the home request.
 */
package com.valsaro.beishop.fanli.home.request

import com.valsaro.minebex.frame.model.PageRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.fanli.home.model.FanliHomeModel

/**
 * 时段爆款列表
 **/
class FanliTimeSlotListRequest : PageRequest<FanliHomeModel>() {

    init {
        setApiMethod("beidian.fanli.home.time.slot.get")
        setRequestType(NetRequest.RequestType.GET)
    }
}
