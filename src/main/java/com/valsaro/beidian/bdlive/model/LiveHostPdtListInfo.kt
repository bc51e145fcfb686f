/*
 * Gson-mapped result of the shopkeeper item list request: a message, a success flag, and an
 * optional payload holding a live id and its items.
 */
package com.valsaro.beidian.bdlive.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class LiveHostPdtListInfo : MineBexBaseModel() {
    @Expose
    var message: String? = null

    @Expose
    var success: Boolean = false

    @Expose
    var data: LiveHostPdtListData? = null

    class LiveHostPdtListData : MineBexBaseModel() {
        @SerializedName("live_id")
        var liveId: Int = 0

        /**
         * Stays null when the JSON has no live_items key.
         */
        @SerializedName("live_items")
        var liveItemList: List<LivePdtListItem>? = null
    }
}
