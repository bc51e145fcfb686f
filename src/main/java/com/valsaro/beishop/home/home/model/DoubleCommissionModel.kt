/*
 * Models a response whose float_panel key nests a DoubleCommissionTimeData, with Gson mapping each
 * JSON key onto a nullable var.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * No field has a default, so constructor calls must pass all five.
 */
data class DoubleCommissionModel(
        @SerializedName("success")
        var success: Boolean?,
        @SerializedName("message")
        var message: String?,
        @SerializedName("show_weex_dialog")
        var showWeexDialog: Boolean?,
        @SerializedName("target")
        var target: String?, //前往页面的target
        @SerializedName("float_panel")
        var floatPanel: DoubleCommissionTimeData?
) : MineBexBaseModel()
