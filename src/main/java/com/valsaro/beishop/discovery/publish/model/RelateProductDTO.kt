/*
 * Gson-mapped paged response with a mutable list of related products and two strings from the
 * empty_title and empty_desc keys.
 */
package com.valsaro.beishop.discovery.publish.model

import com.obterel.education.extension.request.PageBaseModel
import com.google.gson.annotations.SerializedName

class RelateProductDTO : PageBaseModel() {

    @SerializedName("items")
    var items: MutableList<ProductModel>? = null

    @SerializedName("empty_title")
    var emptyTitle: String? = null

    @SerializedName("empty_desc")
    var emptyDesc: String? = null
}
