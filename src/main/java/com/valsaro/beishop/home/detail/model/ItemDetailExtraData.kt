/*
 * Gson model for the extra detail data, holding the optional LiveInfo under live_info.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction")
data class ItemDetailExtraData(@SerializedName("live_info") val liveInfo: LiveInfo?): MineBexBaseModel()
