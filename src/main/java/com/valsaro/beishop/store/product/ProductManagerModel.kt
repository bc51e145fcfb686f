/*
 * Gson-mapped record for one product entry, with each property filled from the JSON key in its
 * @SerializedName. Nested ShareNewInfo, ReplenishInfo, CommissionModel and IconPromotion objects
 * are built from the same JSON item. As a TypeModel it supplies two id hooks: analyseId returns
 * iid as text, and analyseIdTrackData returns the raw item_track_data string.
 */
package com.valsaro.beishop.store.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel
import com.valsaro.minebex.model.IconPromotion
import com.valsaro.beishop.bdbase.multitype.core.TypeModel
import com.valsaro.beishop.bdbase.replenish.model.ReplenishInfo
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo

class ProductManagerModel : TypeModel() {
    @SerializedName("iid")
    var iid: Int = 0
    @SerializedName("title")
    var title: String? = null
    @SerializedName("img")
    var img: String? = null
    @SerializedName("price")
    var price: Int = 0
    @SerializedName("stock")
    var mStock: Int = 0
    @SerializedName("stock_text")
    var mStockText: String? = null
    @SerializedName("share_board")
    var mShareBoard: ShareNewInfo? = null
    @SerializedName("replenish")
    var mReplenishInfo: ReplenishInfo? = null
    /**
     * Filled from the benefit_color key, even though the property is named after commission.
     */
    @SerializedName("benefit_color")
    var mCommissionColor: String? = null
    @SerializedName("seller_count")
    var mSellerCount: String? = null
    @SerializedName("commission")
    var mCommissionInfo: CommissionModel? = null
    @SerializedName("target")
    var target: String? = null
    @SerializedName("image_tip")
    var imgTip: String? = null
    @Expose
    @SerializedName("title_icon")
    var mTitleIcon: IconPromotion? = null

    @SerializedName("brand")
    var brand: Int = 0
    @SerializedName("source")
    var source: String? = ""
    @SerializedName("product_id")
    var productId: Int = 0
    @SerializedName("product_status")
    var productStatus: Int = 0
    @SerializedName("product_sort")
    var productSort: Int = 0
    @SerializedName("product_count")
    var productCount: Int = 0
    @SerializedName("agent_status")
    var agentStatus: Int = 0

    @SerializedName("show_share_btn")
    var showShareBtn: Int = 0

    @Expose
    @SerializedName("item_track_data")
    var mItemTrackData: String = ""

    @SerializedName("price_change_text")
    var priceChangeText: String? = null

    @SerializedName("sub_text")
    var subText:String? = null

    @SerializedName("seller_stop_desc")
    var sellerStopDesc:String? = null

    @SerializedName("icon_promotions")
    var mIconPromotions: List<IconPromotion>? = null

    var position: Int = 0

    override fun analyseId(): String = iid.toString()

    override fun analyseIdTrackData(): String {
        return mItemTrackData
    }

    /**
     * An inner class, so each instance is bound to an outer ProductManagerModel; commission_title
     * fills the text and commission_value fills the integer amount.
     */
    inner class CommissionModel : MineBexBaseModel() {
        @Expose
        @SerializedName("commission_title")
        var mDesc: String? = null
        @Expose
        @SerializedName("commission_value")
        var mValue: Int = 0
    }

}
