/*
 * Describes a GET call to the member real-name list endpoint, whose reply is parsed as
 * BdTradeOftenUseBuyerBean.
 */
package com.valsaro.minebex.pay.request

import com.valsaro.minebex.net.BaseApiRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.minebex.pay.model.BdTradeOftenUseBuyerBean

class GetOrderBuyerInfoRequest : BaseApiRequest<BdTradeOftenUseBuyerBean>() {

    init {
        setApiMethod("minebex.module.member.real.name.list")
        setRequestType(NetRequest.RequestType.GET)
    }
}
