package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 分隔线：高度、左右边距（dp）、线色与底色（十六进制串）。
 */
class PayLineCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val height: Int
        get() = getIntValueFromFields("height")

    val leftMargin: Int
        get() = getIntValueFromFields("left_margin")

    val rightMargin: Int
        get() = getIntValueFromFields("right_margin")

    val lineColor: String
        get() = getStringValueFromFields("line_color")

    val backgroundColor: String
        get() = getStringValueFromFields("background_color")
}
