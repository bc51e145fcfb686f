/*
 * Reads a bundled member-upgrade product row of the payment page. Plain texts and the selected
 * flag come from the field helpers, while detail_dialog and title_icon are parsed with a new Gson
 * instance into DetailDialogBean and TitleIcon on every access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.pay.model.DetailDialogBean

/**
 * 支付页打包售卖会员升级商品
 * */
class PayVipUpgradeCell(jsonObject: JsonObject?) : ItemCell<Any>(jsonObject) {

    /**
     * Keeps the same constructor JsonObject, which may be null, as a public mutable property of
     * this class.
     */
    var jsonObject: JsonObject? = null

    init {
        this.jsonObject = jsonObject
    }
    val titleDesc: String?
        get() = getStringValueFromFields("title_desc")

    val rightTipsLable: String?
        get() = getStringValueFromFields("right_tips_lable")

    val titleLabel: String?
        get() = getStringValueFromFields("title_label")

    /**
     * Without this JvmName, Java callers would see the getter as isSelectVip(). With it, they call
     * getIsSelectVip().
     */
    @get:JvmName("getIsSelectVip")
    val isSelectVip: Int
        get() = getIntValueFromFields("is_selected_vip")

    val detailDialogModel: DetailDialogBean?
        get() {
            // Gson returns null when the field is missing, and a parse exception is printed and
            // also yields null, so both cases reach the caller as null.
            return try {
                Gson().fromJson(getJsonObjectFromFields("detail_dialog"), DetailDialogBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    val titleIconBean: TitleIcon?
        get() {
            return try {
                Gson().fromJson(getJsonObjectFromFields("title_icon"), TitleIcon::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }


    /**
     * Gson keeps the declared defaults for keys absent from title_icon, so a missing icon_width or
     * icon_height reads as 0.
     */
    class TitleIcon {
        @SerializedName("icon")
        var icon: String? = null

        @SerializedName("icon_width")
        var iconWidth: Int = 0

        @SerializedName("icon_height")
        var iconHeight: Int = 0
    }
}
