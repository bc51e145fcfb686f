package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 使用其他礼包的开关行；usePackage 为 1 时选中。
 */
class PayMethodUseOtherPackage(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    val tittleLabel: String
        get() = getStringValueFromFields("tittle_label")

    val usePackage: Int
        get() = getIntValueFromFields("use_package")
}
