package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 挽留成功弹层
 */
data class LossUserCallBackData(
        @SerializedName("bg_img") var bgImg: LossUserImg?,
        @SerializedName("items") var items: ArrayList<LossUserProduct>?,
        @SerializedName("button_desc") var btnDesc: String?,
        @SerializedName("desc") var desc: String?,
        @SerializedName("coupon_price") var couponPrice: String?,
        @SerializedName("target") var target: String?
) : MineBexBaseModel()
