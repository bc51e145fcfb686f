/*
 * Gson model with three nullable strings read from the top, icon and foot JSON keys.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

@Suppress("UndocumentedPublicClass")
class NotifyGetModel : MineBexBaseModel() {
    @SerializedName("top") var top:String? = null
    @SerializedName("icon") var icon:String? = null
    @SerializedName("foot") var foot:String? = null
}
