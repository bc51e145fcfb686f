/*
 * Declares a request to the real-name list API method, whose response is parsed into
 * OftenUseBuyerBean.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.OftenUseBuyerBean

class GetOftenUseBuyerRequest : BdBaseRequest<OftenUseBuyerBean>() {
    init {
        setApiMethod("minebex.module.member.real.name.list")
    }
}
