/*
 * Holds the top tip title of the payment page.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * Unlike the getter-based cells, mTitle is read once at construction and can be reassigned later.
 */
class PayTopTipCell constructor(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    /**
     * 顶部提示信息title层
     * */
    var mTitle: String? = getStringValueFromFields("title")

}
