package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 积分等可开关的抵扣方式行，标题由 label 与 extra 拼成。
 */
class PayMethodOtherCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    val tittleLabel: String
        get() = getStringValueFromFields("tittle_label")

    val tittleExTra: String
        get() = getStringValueFromFields("tittle_ex_tra")

    val bottomText: String
        get() = getStringValueFromFields("bottom_text")

    val switchSelected: Boolean
        get() = getBooleanValueFromFields("switch_selected")
}
