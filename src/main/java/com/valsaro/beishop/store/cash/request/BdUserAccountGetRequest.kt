/*
 * Declares the user account get request, parsed into BdUserAccountResult, and fills its uid URL
 * parameter from the current user.
 */
package com.valsaro.beishop.store.cash.request

import com.valsaro.minebex.account.AccountManager
import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.store.cash.model.BdUserAccountResult

class BdUserAccountGetRequest : BdBaseRequest<BdUserAccountResult>() {
    init {
        setApiMethod("beidian.user.account.get")
        // The uid is read once, when the request is built, so it does not follow later changes to
        // the account.
        mUrlParams["uid"] = AccountManager.getUser().mUId
    }
}
