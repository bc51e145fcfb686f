/*
 * Describes one queued dialog as parsed by Gson; mType is a free string whose known values are the
 * companion constants, and the weex and image payloads stay null when absent from the JSON.
 */
package com.valsaro.beishop.bdbase.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 弹框model
 */
class DialogQueueModel : MineBexBaseModel() {
    @SerializedName("type")
    var mType: String? = ""

    @SerializedName("id")
    var mId: String? = ""

    @SerializedName("interval")
    var mInterval: Int = 1

    @SerializedName("weex_info")
    var mWeexInfo: WeexDialogModel? = null

    @SerializedName("image_info")
    var mImageInfo: ImageDialogModel? = null

    companion object {
        const val TYPE_WEEX = "weex"
        const val TYPE_IMAGE = "image"
        const val TYPE_ADS = "ads"
        const val TYPE_UPDATE = "update"
    }
}
