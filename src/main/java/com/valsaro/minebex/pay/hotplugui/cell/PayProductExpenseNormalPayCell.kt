package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 费用明细行：键、值、可展开的说明，highted 时值高亮。
 */
class PayProductExpenseNormalPayCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val key: String
        get() = getStringValueFromFields("key")

    val value: String
        get() = getStringValueFromFields("value")

    val detail: String
        get() = getStringValueFromFields("detail")

    val highted: Boolean
        get() = getBooleanValueFromFields("highted")
}
