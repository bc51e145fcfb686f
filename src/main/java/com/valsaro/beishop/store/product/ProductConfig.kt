/*
 * Gson-mapped config model holding the product type tab names read from "product_type_tab".
 */
package com.valsaro.beishop.store.product

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ProductConfig : MineBexBaseModel() {
    @SerializedName("product_type_tab")
    var mProductTypeTabs: MutableList<String>? = null
}
