package com.valsaro.beishop.discovery.trial.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * The rules of a trial application: a title and description shown on the page, and the toast
 * shown when the user taps the rules.
 */
class TrailRuleInfo : MineBexBaseModel() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("toast_text")
    var toastText: String? = null
}
