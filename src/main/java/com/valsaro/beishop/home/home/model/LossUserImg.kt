/*
 * Holds one image's address and size, which Gson fills from the "image", "width" and "height" JSON
 * keys.
 */
package com.valsaro.beishop.home.home.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class LossUserImg(
        @SerializedName("image")
        var url: String?,

        @SerializedName("width")
        var imgWidth: Int?,

        @SerializedName("height")
        var imgHeight: Int?
) : MineBexBaseModel()
