/*
 * Describes a title-and-value row of the payment page, such as a product name with its price, read
 * from the cell's JSON fields on each access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 *  支付页商品名-价格结构
 * */
class PayProductTitleFigureCell(jsonObject: JsonObject): ItemCell<Any>(jsonObject) {

    val title: String
        get() = getStringValueFromFields("title")

    val value: String
        get() = getStringValueFromFields("value")

    /**
     * highlighted stays the raw integer from the fields; this cell does not turn it into a
     * boolean.
     */
    val highLighted: Int
        get() = getIntValueFromFields("highlighted")


    /**
     * detail is handed back as an unparsed nested JsonObject that may be null, so callers must
     * parse it themselves.
     */
    val detail: JsonObject?
        get() = getJsonObjectFromFields("detail")


    val titleColor: Int
        get() = getIntValueFromFields("title_color")


    val leftIcon: String
        get() = getStringValueFromFields("left_icon")


    val leftIconWidth: Int
        get() = getIntValueFromFields("left_icon_width")


    val leftIconHeight: Int
        get() = getIntValueFromFields("left_icon_height")
}
