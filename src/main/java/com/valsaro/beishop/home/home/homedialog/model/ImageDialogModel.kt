/*
 * Holds image dialog data that Gson maps from JSON: an image string, its height and width, a
 * target, and two string-to-string maps.
 */
package com.valsaro.beishop.home.home.homedialog.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Only eventClick and floatStart lack defaults, so constructor calls must pass them.
 */
data class ImageDialogModel(
        @SerializedName("image")
        val img: String? = "",
        @SerializedName("height")
        val height: Int = 0,
        @SerializedName("width")
        val width: Int = 0,
        @SerializedName("target")
        val target: String? = "",
        @SerializedName("event_click") val eventClick: Map<String, String>,
        @SerializedName("float_start") val floatStart: Map<String, String>) : MineBexBaseModel()
