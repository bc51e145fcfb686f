/*
 * Gson model for an image's address and pixel size; every field is nullable, so missing keys leave
 * null.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction")
data class AllowanceImgModel(
    @SerializedName("img") val img: String?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?
) : MineBexBaseModel()
