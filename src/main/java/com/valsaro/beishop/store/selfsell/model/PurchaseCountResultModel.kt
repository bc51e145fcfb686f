/*
 * Response wrapper pairing a success flag and message with a PurchaseCountModel payload; Gson
 * fills each field by its key.
 */
package com.valsaro.beishop.store.selfsell.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class PurchaseCountResultModel(
        @SerializedName("success")
        val success:Boolean?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("data")
        val data: PurchaseCountModel?
): MineBexBaseModel()
