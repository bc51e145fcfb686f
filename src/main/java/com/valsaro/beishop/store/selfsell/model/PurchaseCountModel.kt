/*
 * Gson target holding three nullable Int prices, read from v1_price, v2_price and v3_price, and a
 * rule_text string.
 */
package com.valsaro.beishop.store.selfsell.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class PurchaseCountModel(
        @SerializedName("v1_price")
        val v1Price:Int?,
        @SerializedName("v2_price")
        val v2Price:Int?,
        @SerializedName("v3_price")
        val v3Price:Int?,
        @SerializedName("rule_text")
        val ruleText: String?
): MineBexBaseModel()
