package com.valsaro.beishop.discovery.publish.model

import com.google.gson.annotations.SerializedName
import com.valsaro.beishop.bdbase.multitype.core.TypeModel

/**
 * A product the user can link to a post; price is in cents.
 */
class ProductModel : TypeModel() {
    @SerializedName("iid")
    var iid: Int = 0

    @SerializedName("product_id")
    var productId: Int = 0

    @SerializedName("img")
    var img: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("price")
    var price: Int = 0
}
