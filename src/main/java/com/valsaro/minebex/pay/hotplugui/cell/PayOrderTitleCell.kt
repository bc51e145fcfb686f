package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 支付页订单标题行。
 */
class PayOrderTitleCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val titleText: String
        get() = getStringValueFromFields("title_text")
}
