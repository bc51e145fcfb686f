package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 粉丝福利（红包）支付方式行；颜色为整型值。
 */
class PayMethodFansWelfare(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val leftIcon: String
        get() = getStringValueFromFields("left_icon")

    val title: String
        get() = getStringValueFromFields("title")

    val titleIcon: String
        get() = getStringValueFromFields("title_icon")

    val subTitleStyle: String
        get() = getStringValueFromFields("sub_title_style")

    val rightLabel: String
        get() = getStringValueFromFields("right_label")

    val rightTitleText: String
        get() = getStringValueFromFields("right_title_text")

    val rightTitleColor: Int
        get() = getIntValueFromFields("right_title_color")

    val rightIcon: String
        get() = getStringValueFromFields("right_icon")


    /**
     * The "cell_type" the cell was built from; "" when the JSON carries none.
     */
    val cellType: String = if (jsonObject.has("cell_type") && jsonObject.get("cell_type").isJsonPrimitive) jsonObject.get("cell_type").asString else ""
}
