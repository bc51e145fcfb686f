/*
 * Builds a paged GET request for the fanli home API method, parsed as FanliHomeModel. withTab sets
 * the tab URL parameter and returns this request so calls can chain.
 */
package com.valsaro.beishop.fanli.home.request

import com.valsaro.minebex.frame.model.PageRequest
import com.valsaro.minebex.netlibrary.NetRequest
import com.valsaro.beishop.fanli.home.model.FanliHomeModel

/**
 * 返利主页
 **/
class FanliHomeRequest : PageRequest<FanliHomeModel>() {

    init {
        setApiMethod("beidian.fanli.home.get")
        setRequestType(NetRequest.RequestType.GET)
    }

    fun withTab(tab: String): FanliHomeRequest {
        mUrlParams["tab"] = tab
        return this
    }
}
