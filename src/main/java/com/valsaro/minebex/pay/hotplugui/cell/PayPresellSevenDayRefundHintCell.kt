package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 预售商品的七天退货提示。
 */
class PayPresellSevenDayRefundHintCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    val refundText: String
        get() = getStringValueFromFields("refund_text")

    val presellText: String
        get() = getStringValueFromFields("presell_text")
}
