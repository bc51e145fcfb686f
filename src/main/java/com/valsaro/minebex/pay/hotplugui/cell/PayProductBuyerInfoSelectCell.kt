package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 *  支付页商品购买信息select cell
 * */
class PayProductBuyerInfoSelectCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    /**
     * 填写购票人信息(海淘首次购买)
     * */
    val leftTip: String
        get() = getStringValueFromFields("buyer_info_tip")

    /**
     * 购票人信息仅用于海关申报和进境，不会向第三方和官方售票系统提供
     * */
    val leftTipDesc: String
        get() = getStringValueFromFields("buyer_info_tip_desc")

    /**
     * 选择参保人
     * */
    val selectText: String
        get() = getStringValueFromFields("buyer_info_select")
}
