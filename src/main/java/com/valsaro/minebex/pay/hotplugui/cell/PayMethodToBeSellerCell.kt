package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 成为店主的引导行；颜色为整型值。
 */
class PayMethodToBeSellerCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    val title: String
        get() = getStringValueFromFields("title")

    val rightLabel: String
        get() = getStringValueFromFields("right_label")

    val rightTitleText: String
        get() = getStringValueFromFields("right_title_text")

    val rightTitleColor: Int
        get() = getIntValueFromFields("right_title_color")

    val rightIcon: String
        get() = getStringValueFromFields("right_icon")
}
