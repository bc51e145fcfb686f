package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 描述: 促销气氛icon
 */
@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction", "LongParameterList")
data class PromAtmoItemModel(
    @SerializedName("url") val url: String?,
    @SerializedName("height") val height: String?,
    @SerializedName("width") val width: String?,
    @SerializedName("text_color") val textColor: String?
) : MineBexBaseModel()
