/*
 * Gson-mapped picture reference: the JSON key img fills url, and the size fields are optional.
 */
package com.valsaro.beishop.home.detail.bottom

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class Image(
    @SerializedName("img")
    var url: String?,
    @SerializedName("img_width")
    var imgWidth: Int?,
    @SerializedName("img_height")
    var imgHeight: Int?
) : MineBexBaseModel()
