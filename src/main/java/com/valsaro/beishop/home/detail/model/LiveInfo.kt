/*
 * Gson model of live info: target, image, title, button title and live id, each null when absent
 * from the JSON.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class LiveInfo(
    @SerializedName("target") val target: String?,
    @SerializedName("img") val img: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("button_title") val buttonTitle: String?,
    @SerializedName("live_id") val liveId: Int?
) : MineBexBaseModel()
