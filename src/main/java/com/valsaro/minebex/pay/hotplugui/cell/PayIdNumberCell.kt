package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 海淘实名：收件人姓名，身份证号由用户填写。
 */
class PayIdNumberCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val name: String
        get() = getStringValueFromFields("name")
}
