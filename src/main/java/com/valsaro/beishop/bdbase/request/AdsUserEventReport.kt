/*
 * Builds a POST request to the ads user event report API, sending the constructor's eventType as
 * the event_type entity parameter.
 */
package com.valsaro.beishop.bdbase.request

import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest

class AdsUserEventReport(val eventType: Int) :BaseApiRequest<MineBexBaseModel>() {

    init {
        setApiMethod("beidian.airplatform.ads.user.event.report")
        setRequestType(NetRequest.RequestType.POST)
        mEntityParams.put("event_type", eventType)
    }
}
