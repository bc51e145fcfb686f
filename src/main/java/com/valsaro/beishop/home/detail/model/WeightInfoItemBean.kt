/*
 * Gson-mapped title and description pair; both are nullable, since either JSON key may be missing.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class WeightInfoItemBean(
        @SerializedName("title")
        val title: String?,
        @SerializedName("desc")
        val desc: String?
) : MineBexBaseModel()
