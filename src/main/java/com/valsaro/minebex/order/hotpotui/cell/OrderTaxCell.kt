/*
 * Exposes three string fields of a JSON-backed ItemCell, "left_title", "right_desc" and "target",
 * each read through the base class's field lookup on every call.
 */
package com.valsaro.minebex.order.hotpotui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class OrderTaxCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    fun getTitleText(): String = getStringValueFromFields("left_title")
    fun getDescText(): String = getStringValueFromFields("right_desc")
    fun getTarget(): String = getStringValueFromFields("target")
}
