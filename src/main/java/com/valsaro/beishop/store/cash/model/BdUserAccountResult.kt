/*
 * A Gson model for the user account response holds an account_info object whose only field is the
 * tel string, and both values may be null.
 */
package com.valsaro.beishop.store.cash.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class BdUserAccountResult : MineBexBaseModel() {
    inner class AccountInfo : MineBexBaseModel() {
        @SerializedName("tel")
        var tel: String? = null
    }

    @SerializedName("account_info")
    var accountInfo: AccountInfo? = null
}
