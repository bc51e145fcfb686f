package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 支付失败页的高亮键值行。
 */
class PayFailHighLightTextCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftTitleText: String
        get() = getStringValueFromFields("left_title_text")

    val rightText: String
        get() = getStringValueFromFields("right_text")
}
