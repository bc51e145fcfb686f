/*
 * Describes the dialog's background image: its URL, read from the JSON key image, with integer
 * width and height.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class RedCouponImage(
    @SerializedName("image") var url: String?,
    @SerializedName("width") var imgWidth: Int?,
    @SerializedName("height") var imgHeight: Int?
) : MineBexBaseModel()
