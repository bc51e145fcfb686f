package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 支付确认弹框Tip样式
 */
data class PayTipData(
    @SerializedName("tip_icon")
    var tipIcon: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("commission_contents")
    var commissionContents: String,
    @SerializedName("button_desc")
    var buttonDesc: String)
    :MineBexBaseModel()
