package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 *  支付页通用提示信息title
 * */
class PayTopNoticeCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {
    /**
     * 顶部提示信息title层
     * */
    val title: String
        get() = getStringValueFromFields("title")

}
