/*
 * Gson-mapped response for one page of the product list. Items arrive in shop_product_items, and
 * paging comes from page, total and has_more. The other strings carry tips, button text and target
 * values. When a key is missing, the string fields keep their empty defaults and the item list and
 * tags stay null.
 */
package com.valsaro.beishop.store.product

import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class ProductManagerResultModel : MineBexBaseModel() {
    @SerializedName("page")
    var mPage: Int? = 0
    @SerializedName("total")
    var total: Int? = 0
    @SerializedName("message")
    var mMessage: String? = null
    @SerializedName("success")
    var mSuccess: Boolean = false
    @SerializedName("shop_product_items")
    var mShopProducts: MutableList<ProductManagerModel>? = null
    @SerializedName("has_more")
    var mHasMore: Boolean = false
    @SerializedName("foot_tip")
    var footTip:String = ""
    @SerializedName("pick_target")
    var pickTarget:String = ""
    @SerializedName("empty_tip")
    var emptyTip:String = ""
    @SerializedName("empty_btn_text")
    var emptyBtnText:String= ""
    @SerializedName("publish_target")
    var publishTarget:String= ""
    @SerializedName("agent_target")
    var agentTarget:String= ""
    @SerializedName("miniprogram_target")
    var miniTarget:String= ""

    @SerializedName("tags")
    var tags: MutableList<String>?=null
}
