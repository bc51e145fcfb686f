/*
 * Holds the reply shared by the shop-own delete, shelf and top requests, parsed from success,
 * message and data, all nullable.
 */
package com.valsaro.beishop.store.product.request

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ShopOwnCommonResultModel(
    @SerializedName("success")
    val success: Boolean?, // true
    @SerializedName("message")
    val message: String?, // null
    @SerializedName("data")
    val `data`: Boolean? // true
) : MineBexBaseModel()
