/*
 * One buyer record; Gson reads name, id_card and id as nullable strings.
 */
package com.valsaro.minebex.pay.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * isSelect defaults to false when built in Kotlin without that argument.
 */
data class TradeBuyerInfo(
        @SerializedName("name")
        var name: String?,
        @SerializedName("id_card")
        var idCard: String?,
        @SerializedName( "id")
        var id: String?,
        @SerializedName("isSelect")
        var isSelect: Boolean = false)
    :MineBexBaseModel()
