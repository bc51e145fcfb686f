package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 商品所属仓/店铺标题行：左侧色块（整型色值）与海外图标。
 */
class PayProductMailCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftColorIcon: Int
        get() = getIntValueFromFields("left_color_icon")

    val leftOverseaIcon: String
        get() = getStringValueFromFields("left_oversea_icon")

    val titleText: String
        get() = getStringValueFromFields("title_text")
}
