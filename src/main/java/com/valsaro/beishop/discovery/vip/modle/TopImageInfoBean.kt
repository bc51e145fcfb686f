/*
 * Gson model for a top image: its icon URL and nullable height and width.
 */
package com.valsaro.beishop.discovery.vip.modle

import com.google.gson.annotations.SerializedName

data class TopImageInfoBean(
    @SerializedName("icon") val icon: String?,
    @SerializedName("height") val height: Int?,
    @SerializedName("width") val width: Int?
)
