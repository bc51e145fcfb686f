package com.valsaro.beishop.discovery.trial.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * The delivery address of a trial application; hasAddress 0 means the user has none yet.
 */
class TrailAddressInfo : MineBexBaseModel() {
    @SerializedName("has_address")
    var hasAddress: Int = 0

    @SerializedName("aid")
    var aid: Int = 0

    /**
     * The receiver's name and phone, as shown.
     */
    @SerializedName("contact")
    var contact: String? = null

    /**
     * The full address, as shown.
     */
    @SerializedName("address")
    var address: String? = null
}
