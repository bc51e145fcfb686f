/*
 * Declares a request to the account about info API method, whose response is parsed into
 * AboutModel.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.AboutModel

class GetAccountInfo : BdBaseRequest<AboutModel>() {
    init {
        setApiMethod("beidian.account.about.info")
    }
}
