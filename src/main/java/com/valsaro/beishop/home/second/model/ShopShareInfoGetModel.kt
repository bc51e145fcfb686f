/*
 * Gson-mapped reply with a message, a success flag and a WeexShareInfo payload, the result type of
 * ShopShareInfoGetRequest.
 */
package com.valsaro.beishop.home.second.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ShopShareInfoGetModel(
    @SerializedName("message")
    var message: String?,
    @SerializedName("success")
    var success: Boolean?,
    @SerializedName("data")
    var data: WeexShareInfo?
) : MineBexBaseModel()
