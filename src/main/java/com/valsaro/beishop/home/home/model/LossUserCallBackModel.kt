package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 *  流失用户召回现有模板 model
 */
data class LossUserCallBackModel(
        @SerializedName("success")
        var success: Boolean?,

        @SerializedName("message")
        var message: String?,

        @SerializedName("data")
        var data: LossUserCallBackData?
) : MineBexBaseModel()
