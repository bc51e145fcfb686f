/*
 * Describes a request attached to a push entry: its method, http_type, and a map of string
 * parameters by name.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

data class RequestModel(
    @SerializedName("method")
    val method: String?,
    @SerializedName("http_type")
    val httpType: String?,
    @SerializedName("parameters")
    val parameters: HashMap<String, String>?
) : MineBexBaseModel()
