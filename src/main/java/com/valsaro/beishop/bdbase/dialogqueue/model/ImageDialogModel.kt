/*
 * Holds the image dialog payload that ImageDialog reads for its picture, size, tap route and
 * tracking maps.
 */
package com.valsaro.beishop.bdbase.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * A width or height of 0 makes ImageDialog keep the layout's default image size.
 */
data class ImageDialogModel(
    @SerializedName("image")
    val image: String? = "",
    @SerializedName("height")
    val height: Int = 0,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("target")
    val target: String? = "",
    @SerializedName("event_click")
    val eventClick: Map<String, String>? = null,
    @SerializedName("float_start")
    val floatStart: Map<String, String>? = null
) : MineBexBaseModel() {
}
