/*
 * Holds the float panel's background image, end_time as a Long, description and target, each a
 * nullable var that Gson maps from its JSON key.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class DoubleCommissionTimeData(
        @SerializedName("bg_img")
        var bgImag: String? = "",
        @SerializedName("end_time")
        var endTime: Long? = 0L,
        @SerializedName("desc")
        var desc: String? = "",
        @SerializedName("target")
        var target: String? = ""
) : MineBexBaseModel()
