/*
 * Reads the "title" field of a JSON-backed ItemCell through the base class's field lookup.
 */
package com.valsaro.minebex.order.hotpotui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

class OrderDetailTopNoticeCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    fun getTitle(): String = getStringValueFromFields("title")
}
