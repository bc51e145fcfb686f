/*
 * Gson response envelope for extra item detail: a success flag, a message and an
 * ItemDetailExtraData payload, each null when its key is missing.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction")
data class ItemDetailExtraModel(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: ItemDetailExtraData?
) : MineBexBaseModel()
