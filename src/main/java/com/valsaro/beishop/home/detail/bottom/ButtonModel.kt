/*
 * Gson-mapped button appearance: snake_case JSON keys map to these fields, and any field is null
 * when its key is missing.
 */
package com.valsaro.beishop.home.detail.bottom

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class ButtonModel(
    @SerializedName("background_color")
    var backgroundColor: String?,
    @SerializedName("image")
    var image: Image?,
    @SerializedName("image_selected")
    var imageSelected: Image?,
    @SerializedName("title")
    var title: String?

) : MineBexBaseModel()
