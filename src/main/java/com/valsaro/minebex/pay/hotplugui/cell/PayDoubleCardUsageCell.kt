/*
 * Reads the double_card_usage string and three keys from the nested commission_tip_data object:
 * title, commission_contents and button_desc. Each getter repeats its lookup on every access.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class PayDoubleCardUsageCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    val useTip: String
        get() = getStringValueFromFields("double_card_usage")

    val tipDataTitle: String?
        get() = getValueByStringOrObjectField("commission_tip_data", "title")

    val tipDataContent: String?
        get() = getValueByStringOrObjectField("commission_tip_data", "commission_contents")

    val tipDataBtnDesc: String?
        get() = getValueByStringOrObjectField("commission_tip_data", "button_desc")
}
