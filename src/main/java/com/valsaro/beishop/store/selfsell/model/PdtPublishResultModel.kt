/*
 * Wraps a publish response: a success flag, a message and the product as PdtPublishModel, all
 * nullable for Gson.
 */
package com.valsaro.beishop.store.selfsell.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class PdtPublishResultModel(
        @SerializedName("success")
        val success: Boolean?,
        @SerializedName("message")
        val message: String?,
        @SerializedName("data")
        val data: PdtPublishModel?
): MineBexBaseModel()
