package com.valsaro.beishop.home.detail.request

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other models here, this one does not extend MineBexBaseModel.
 */
data class PromotionHelperModel(
        @SerializedName("desc")
        val desc:String?
)
