/*
 * One entry of the push settings list, read by Gson from JSON keys through SerializedName.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Fields are nullable, so any key missing from the JSON leaves its property null.
 */
data class PushModel(
    @SerializedName("title")
    val title: String?,
    @SerializedName("open")
    val open: Boolean?,
    @SerializedName("alert_title")
    val alertTitle: String?,
    @SerializedName("alert_message")
    val alertMessage: String?,
    @SerializedName("request")
    val request: RequestModel?,
    @SerializedName("desc")
    val desc: String?
) : MineBexBaseModel()
