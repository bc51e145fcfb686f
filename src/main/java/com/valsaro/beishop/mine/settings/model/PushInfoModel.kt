/*
 * Top of the push settings response: success flag, message, and data leading down to each push
 * entry.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class PushInfoModel(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: PushData?
) : MineBexBaseModel()
