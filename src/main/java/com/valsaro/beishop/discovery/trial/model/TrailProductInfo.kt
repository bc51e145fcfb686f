/*
 * Gson-mapped product summary for a trial: item id, title, image, SKU description and original
 * price, with the ints defaulting to 0 and the strings to null.
 */
package com.valsaro.beishop.discovery.trial.model

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class TrailProductInfo : MineBexBaseModel() {
    @SerializedName("iid")
    var iid: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("img")
    var img: String? = null

    @SerializedName("sku_desc")
    var skuDesc: String? = null

    @SerializedName("origin_price")
    var originPrice: Int = 0
}
