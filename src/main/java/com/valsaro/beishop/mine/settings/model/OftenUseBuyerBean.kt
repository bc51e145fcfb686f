/*
 * Gson-mapped response with a success flag, a message and the list of often-used buyers under the
 * key "data"; every field may be null.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUseBuyerBean(
    @SerializedName(value = "success")
    var success: Boolean?,
    @SerializedName(value = "message")
    var message: String?,
    @SerializedName(value = "data")
    var oftenUseBuyerDatas: ArrayList<OftenUseBuyerData>?
) : MineBexBaseModel()
