/*
 * Gson wrapper for the item notification response: NotifyGetModel data, a message, and a success
 * flag that stays false when the key is absent.
 */
package com.valsaro.beishop.home.detail.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction")
class BeidianItemNotificationGetModel : MineBexBaseModel() {

    @SerializedName("data")
    var data: NotifyGetModel? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("success")
    var success: Boolean = false
}
