package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 费用明细的普通行（优惠项）。
 */
class PayProductExpenseNormalCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftTitleText: String
        get() = getStringValueFromFields("left_title_text")

    val rightText: String
        get() = getStringValueFromFields("right_text")
}
