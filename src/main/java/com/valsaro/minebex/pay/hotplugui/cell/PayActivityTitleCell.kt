package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 支付页活动说明的标题行。
 */
class PayActivityTitleCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val titleText: String
        get() = getStringValueFromFields("title_text")
}
