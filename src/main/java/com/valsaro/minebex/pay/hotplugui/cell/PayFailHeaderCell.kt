package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 支付失败页头部：图标、上下两行标题。
 */
class PayFailHeaderCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    val topTitleText: String
        get() = getStringValueFromFields("top_title_text")

    val bottomTitleText: String
        get() = getStringValueFromFields("bottom_title_text")
}
