package com.valsaro.minebex.cart.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell
import com.valsaro.minebex.hbhotplugui.util.JsonUtils
import com.valsaro.beishop.bdbase.model.BdImageCommonModel

class CartDoubleCommissionCell(jsonObject: JsonObject) : ItemCell<Any>(jsonObject) {

    var mTitle: String
    var mDesc: String
    var mEndTime: Long  //双重佣金结束时间
    var mImg: BdImageCommonModel?
    var mBgColorStr: String?

    init {
        mTitle = getStringValueFromFields("title")
        mDesc = getStringValueFromFields("desc")
        mEndTime = getLongValueFromFields("endtime")
        mImg = JsonUtils.fromJson3(getJsonObjectFromFields("img"), BdImageCommonModel::class.java)
        // A value of -1 means no background was set, so white is used; otherwise hex digits
        // without '#', e.g. 0xFFFF0000 gives ffff0000 and 0x00FF00 gives 00ff00.
        mBgColorStr = if (mBackgroundColor != -1) {
            String.format(if (mBackgroundColor ushr 24 != 0) "%08x" else "%06x", mBackgroundColor)
        } else {
            //默认白色背景
            "FFFFFF"
        }
    }

    /**
     * Returns 0 for null fields, a missing key or a non-primitive value; a non-numeric string
     * still throws from asLong.
     */
    private fun getLongValueFromFields(key: String): Long {
        fields ?: return 0
        if (fields?.get(key) != null) {
            if (fields?.get(key)!!.isJsonPrimitive) return fields?.get(key)!!.asLong
        }
        return 0
    }
}
