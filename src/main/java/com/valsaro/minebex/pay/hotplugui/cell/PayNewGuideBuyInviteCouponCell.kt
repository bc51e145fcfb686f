package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 邀请券红包引导行；颜色为整型值。
 */
class PayNewGuideBuyInviteCouponCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val titleLabel: String
        get() = getStringValueFromFields("title_label")

    val bagTitle: String
        get() = getStringValueFromFields("bag_title")

    val bagDesc: String
        get() = getStringValueFromFields("bag_desc")

    val rightTitleText: String
        get() = getStringValueFromFields("right_title_text")

    val rightTitleColor: Int
        get() = getIntValueFromFields("right_title_color")


    /**
     * The "cell_type" the cell was built from; "" when the JSON carries none.
     */
    val cellType: String = if (jsonObject.has("cell_type") && jsonObject.get("cell_type").isJsonPrimitive) jsonObject.get("cell_type").asString else ""
}
