/*
 * Reads the fields of a card offered for direct purchase on the buy-now screen: a title and a
 * description with integer colors, a background image and the texts of a dialog.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 【立即购买】界面上购买直付的月卡/年卡样式 测试
 * */

class PayVipExperienceCardCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val title: String
        get() = getStringValueFromFields("title")


    val titleColor: Int
        get() = getIntValueFromFields("title_color")


    val desc: String
        get() = getStringValueFromFields("desc")


    val descColor: Int
        get() = getIntValueFromFields("desc_color")


    val bgImg: String
        get() = getStringValueFromFields("bg_img")


    /**
     * All three dialog texts read the same tip_data key through getValueByStringOrObjectField, and
     * each asks for a different sub-key: title, content or button_desc.
     */
    val dialogTitle: String
        get() = getValueByStringOrObjectField("tip_data", "title")


    val dialogContent: String
        get() = getValueByStringOrObjectField("tip_data", "content")


    val dialogBtnDesc: String
        get() = getValueByStringOrObjectField("tip_data", "button_desc")

}
