/*
 * Presents an allowance row as typed getters over its JSON fields, and each getter repeats the
 * lookup on every access. Flat fields come back as strings or ints. tip_data and bg_img are
 * nested: one getter returns the whole object, and others pull a single key through
 * getValueByStringOrObjectField.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayAllowanceCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val title: String
        get() = getStringValueFromFields("title")

    val allowance: String
        get() = getStringValueFromFields("allowance")

    val radiusType: String
        get() = getStringValueFromFields("radius_type")

    val desc: String
        get() = getStringValueFromFields("desc")

    /**
     * tip_data is the object whose title, content and button_desc the three getters below read.
     */
    val detail: JsonObject?
        get() = getJsonObjectFromFields("tip_data")

    val dialogTitle: String
        get() = getValueByStringOrObjectField("tip_data", "title")

    val dialogContent: String
        get() = getValueByStringOrObjectField("tip_data", "content")

    val dialogBtnDesc: String
        get() = getValueByStringOrObjectField("tip_data", "button_desc")

    val bgImg: JsonObject?
        get() = getJsonObjectFromFields("bg_img")

    /**
     * Reads the url key from inside the bg_img field.
     */
    val bgImgUrl: String
        get() = getValueByStringOrObjectField("bg_img", "url")

    /**
     * Both int getters go through getIntValueFromFields rather than parsing strings here.
     */
    val leftMargin: Int
        get() = getIntValueFromFields("left_margin")

    val textColor: Int
        get() = getIntValueFromFields("text_color")
}
