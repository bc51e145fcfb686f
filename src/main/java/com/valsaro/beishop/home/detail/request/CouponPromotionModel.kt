package com.valsaro.beishop.home.detail.request

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 优惠券描述模型
 */
data class CouponPromotionModel(

        @SerializedName("title")
        val title: String,

        @SerializedName("desc")
        val dec:String,

        @SerializedName("jump_info")
        val jumpInfoModel: JumpInfoModel?
):MineBexBaseModel()
