/*
 * Carries the URL of a weex dialog, read from the url key.
 */
package com.valsaro.beishop.bdbase.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class WeexDialogModel(
    @SerializedName("url")
    val url: String? = ""
) : MineBexBaseModel()
