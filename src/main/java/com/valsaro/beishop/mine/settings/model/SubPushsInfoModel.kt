/*
 * Groups push entries under one header; pushs may be null, so check before iterating.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class SubPushsInfoModel(
    @SerializedName("header")
    val header: String?,
    @SerializedName("pushs")
    val pushs: List<PushModel>?
) : MineBexBaseModel()
