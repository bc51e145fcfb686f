/*
 * Reads the fields of a payment-page cell that shows a change in a member discount: an icon, a
 * title and a description with their colors, a background image, tip texts and a raw detail
 * object.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 *  支付页会员权益折扣变更
 * */

class PayVipDiscountCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")


    val title: String
        get() = getStringValueFromFields("title")


    /**
     * Colors in this cell are read as integers, unlike the string color values of
     * PayDoubleComissionCell.
     */
    val titleColor: Int
        get() = getIntValueFromFields("title_color")


    val desc: String
        get() = getStringValueFromFields("desc")


    val descColor: Int
        get() = getIntValueFromFields("desc_color")


    val descTip: String
        get() = getStringValueFromFields("desc_tip")


    val bgImg: String
        get() = getStringValueFromFields("bg_img")


    val tipText: String
        get() = getStringValueFromFields("tip_text")


    /**
     * detail stays an unparsed nested JsonObject that may be null.
     */
    val detail: JsonObject?
        get() = getJsonObjectFromFields("detail")


}
