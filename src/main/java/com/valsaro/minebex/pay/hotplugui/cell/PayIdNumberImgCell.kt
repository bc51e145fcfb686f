package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * 海淘实名：需上传身份证照片的提示行。
 */
class PayIdNumberImgCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    val titleText: String
        get() = getStringValueFromFields("title_text")

    val subTitleText: String
        get() = getStringValueFromFields("sub_title_text")

    val rightText: String
        get() = getStringValueFromFields("right_text")

    val rightImg: String
        get() = getStringValueFromFields("right_img")
}
