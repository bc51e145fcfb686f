package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 *  流失用户召回现有模板 model
 */
data class LossUserProduct(
        @SerializedName("image")
        var image: String?,

        @SerializedName("title")
        var title: String?,

        @SerializedName("iid")
        var iid: Int?,

        @SerializedName("prefix_name")
        var prefixName: String?,

        @SerializedName("price")
        var price: String?,

        @SerializedName("target")
        var target: String?,

        @SerializedName("button_title")
        var btnTitle: String?,

        @SerializedName("method")
        var method: String?,

        @SerializedName("params")
        var params: HashMap<String, Any>?,

        @SerializedName("type")
        var type: String?
) : MineBexBaseModel()
