package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 支付页提示行（余额提示等）。
 */
class PayTipCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val titleText: String
        get() = getStringValueFromFields("title_text")
}
