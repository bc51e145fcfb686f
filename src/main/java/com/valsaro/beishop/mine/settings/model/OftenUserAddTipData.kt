/*
 * Holds two texts parsed from JSON keys tip_info and agree_info; both stay mutable and nullable.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUserAddTipData(
    @SerializedName("tip_info")
    var tipInfo: String?,
    @SerializedName("agree_info")
    var agreeInfo: String?
) : MineBexBaseModel()
