package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 *  支付页实付/退款结构
 * */
class PayProductTotalExpanseCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    /**
     * 金额前缀
     * */
    val prefix: String
        get() = getStringValueFromFields("prefix")

    /**
     * 金额
     * */
    val value: String
        get() = getStringValueFromFields("value")

    /**
     * 是否强调
     * */
    val highLighted: Int
        get() = getIntValueFromFields("highlighted")

}
