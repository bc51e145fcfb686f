/*
 * Declares a request to the real-name template API method, parsed into OftenUserAddTipBean, with
 * no request type set here.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.OftenUserAddTipBean

class AddNewUserTipRequest : BdBaseRequest<OftenUserAddTipBean>() {
    init {
        setApiMethod("minebex.module.member.real.name.template")
    }
}
