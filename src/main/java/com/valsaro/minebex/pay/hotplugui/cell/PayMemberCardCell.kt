package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 开通会员卡入口行；颜色为整型值。
 */
class PayMemberCardCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    val rightIcon: String
        get() = getStringValueFromFields("right_icon")

    val title: String
        get() = getStringValueFromFields("title")

    val rightLabelText: String
        get() = getStringValueFromFields("right_label_text")

    val rightLabelColor: Int
        get() = getIntValueFromFields("right_label_color")

    val rightNewLabelText: String
        get() = getStringValueFromFields("right_new_label_text")

    val isDisplayRightIcon: Boolean
        get() = getBooleanValueFromFields("display_right_icon")
}
