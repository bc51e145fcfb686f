/*
 * Holds one url that Gson reads from the JSON key url.
 */
package com.valsaro.beishop.home.home.homedialog.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class WeexDialogModel(
        @SerializedName("url")
        val url: String? = ""
) : MineBexBaseModel()
