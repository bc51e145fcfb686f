/*
 * Gson envelope for the dialog queue response, with success defaulting to false and the queue list
 * read from the data key.
 */
package com.valsaro.beishop.bdbase.dialogqueue.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 弹框队列Request类
 */
class DialogQueueRequestModel : MineBexBaseModel() {
    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var dialogQueue: List<DialogQueueModel>? = null

}
