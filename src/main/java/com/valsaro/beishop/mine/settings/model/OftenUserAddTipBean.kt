/*
 * Gson-mapped response holding a success flag, a message and an OftenUserAddTipData payload under
 * "data"; each may be absent.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class OftenUserAddTipBean(
    @SerializedName(value = "success")
    var success: Boolean?,
    @SerializedName(value = "message")
    var message: String?,
    @SerializedName(value = "data")
    var data: OftenUserAddTipData?
) : MineBexBaseModel()
