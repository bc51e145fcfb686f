package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 支付页活动说明的正文行。
 */
class PayActivityContentCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val titleText: String
        get() = getStringValueFromFields("title_text")
}
