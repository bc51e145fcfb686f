/*
 * Gson-mapped reply to a submitted trial application: a nullable target string plus seller and
 * brand ids, which stay 0 when absent.
 */
package com.valsaro.beishop.discovery.trial.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.upload.net.model.BaseModel

class TrailApplyResultModel : BaseModel() {
    @SerializedName("target")
    var target: String? = null

    @SerializedName("seller_uid")
    var sellerUid: Int = 0

    @SerializedName("brand_id")
    var brandId: Int = 0
}
