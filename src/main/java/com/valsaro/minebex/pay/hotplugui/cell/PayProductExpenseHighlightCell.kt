package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 费用明细的高亮行。
 */
class PayProductExpenseHighlightCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftTitleText: String
        get() = getStringValueFromFields("left_title_text")

    val rightTitleText: String
        get() = getStringValueFromFields("right_title_text")
}
