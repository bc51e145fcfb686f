/*
 * Gson fills a title plus an ordered list of detail strings from the title and details keys.
 */
package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class PayProductTitleFigureDialogModel(
    @SerializedName("title")
    var title: String,
    @SerializedName("details")
    var details: ArrayList<String>
) : MineBexBaseModel()
