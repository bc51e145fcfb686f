/*
 * A Gson-mapped response holding a success flag, a message and the share information in data.
 * Every field is nullable.
 */
package com.valsaro.beishop.store.home.model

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
