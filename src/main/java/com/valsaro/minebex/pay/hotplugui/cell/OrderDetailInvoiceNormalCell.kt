package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 订单详情的发票说明行；颜色为整型值。
 */
class OrderDetailInvoiceNormalCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftText: String
        get() = getStringValueFromFields("left_text")

    val leftTextColor: Int
        get() = getIntValueFromFields("left_text_color")
}
