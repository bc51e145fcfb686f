package com.valsaro.minebex.batch

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

/**
 * Answer of the batch share item list: one page of items under "data".
 */
class BatchData : MineBexBaseModel() {
    @SerializedName("data")
    var data: BatchList? = null
}
