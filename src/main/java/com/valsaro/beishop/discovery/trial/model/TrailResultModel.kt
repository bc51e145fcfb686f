/*
 * Gson-mapped precheck reply that TrailApplyPreCheckRequest decodes into, grouping the trial's
 * product, the user's address and the rule info with two display strings; each field stays null
 * when the server leaves it out.
 */
package com.valsaro.beishop.discovery.trial.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.upload.net.model.BaseModel

class TrailResultModel : BaseModel() {

    @SerializedName("product_info")
    var productInfo: TrailProductInfo? = null

    @SerializedName("address_info")
    var addressInfo: TrailAddressInfo? = null

    @SerializedName("tips")
    var tips: String? = null

    @SerializedName("user_mark_hint")
    var userMarkHint: String? = null

    @SerializedName("rule_info")
    var ruleInfo: TrailRuleInfo? = null

}
