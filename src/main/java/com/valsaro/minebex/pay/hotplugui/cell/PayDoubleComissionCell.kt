/*
 * Exposes a server-driven payment cell that compares an original commission rate with a doubled
 * one, reading every value from the wrapped JSON fields through the ItemCell helpers. Each
 * property is a computed getter, so nothing is cached and each access reads the fields again. Most
 * values sit in three nested objects. card_icon holds the tip image. original_commission and
 * double_commission each carry title, title_color, commission, commission_color and a tip_data
 * object for a dialog. The left dialog properties read original_commission, the right ones read
 * double_commission, and tip, desc, leftColor and rightColor come from top-level keys through
 * getStringValueFromFields.
 */
package com.valsaro.minebex.pay.hotplugui.cell

import com.google.gson.JsonObject
import com.valsaro.minebex.hbhotplugui.cell.ItemCell

/**
 * Missing nested objects or keys fall back through the safe-call chain: the nested strings become
 * "" and icon sizes become 0f. For example, if double_commission has no tip_data,
 * rightDialogTitle, rightDialogContent and rightDialogBtnDesc all return "". No property is
 * nullable, so a view that wants to hide an empty part must test for "" or 0f itself.
 */
class PayDoubleComissionCell(jsonObject: JsonObject): ItemCell<Any>(jsonObject){

    /**
     * 提现tip icon
     * */
    val tipIcon: String
        get() = getJsonObjectFromFields("card_icon")?.get("icon")?.asString ?: ""


    /**
     * 提现tip icon width
     * */
    val tipIconWidth: Float
        get() = getJsonObjectFromFields("card_icon")?.get("icon_width")?.asFloat ?: 0f

    /**
     * 提现tip icon height
     * */
    val tipIconheight: Float
        get() = getJsonObjectFromFields("card_icon")?.get("icon_height")?.asFloat ?: 0f

    /**
     * 提现tips 提现就领取皮肤
     * */
    val tip: String
        get() = getStringValueFromFields("card_detail")

    /**
     * “当前比例”
     * */
    val originComissionTip: String
        get() = getJsonObjectFromFields("original_commission")?.get("title")?.asString ?: ""

    /**
     * “当前比例” 的色值
     * */
    val originComissionTipColor: String
        get() = getJsonObjectFromFields("original_commission")?.get("title_color")?.asString ?: ""

    /**
     * 当前比列
     * */
    val originComission: String
        get() = getJsonObjectFromFields("original_commission")?.get("commission")?.asString ?: ""

    /**
     * 当前比列 的色值
     * */
    val originComissionColor: String
        get() = getJsonObjectFromFields("original_commission")?.get("commission_color")?.asString ?: ""


    /**
     * 加时比例tip
     * */
    val nowComissionTip: String
        get() = getJsonObjectFromFields("double_commission")?.get("title")?.asString ?: ""

    /**
     * 加时比例tip 色值
     * */
    val nowComissionTipColor: String
        get() = getJsonObjectFromFields("double_commission")?.get("title_color")?.asString ?: ""

    /**
     * 加时比例
     * */
    val nowComission: String
        get() = getJsonObjectFromFields("double_commission")?.get("commission")?.asString ?: ""

    /**
     * 加时比例 色值
     * */
    val nowComissionColor: String
        get() = getJsonObjectFromFields("double_commission")?.get("commission_color")?.asString ?: ""

    /**
     * 加时比例tip
     * */
    val desc: String
        get() = getStringValueFromFields("tips")


    /**
     * 左侧 提现icon弹窗 title
     * */
    val leftDialogTitle: String
        get() = getJsonObjectFromFields("original_commission")?.getAsJsonObject("tip_data")?.get("title")?.asString ?: ""

    /**
     * 左侧 提现icon弹窗content
     * */
    val leftDialogContent: String
        get() = getJsonObjectFromFields("original_commission")?.getAsJsonObject("tip_data")?.get("content")?.asString ?: ""

    /**
     * 左侧 提现icon弹窗 button text
     * */
    val leftDialogBtnDesc: String
        get() = getJsonObjectFromFields("original_commission")?.getAsJsonObject("tip_data")?.get("button_desc")?.asString
                ?: ""

    /**
     * 右侧 加成搜索弹窗 title
     * */
    val rightDialogTitle: String
        get() = getJsonObjectFromFields("double_commission")?.getAsJsonObject("tip_data")?.get("title")?.asString ?: ""

    /**
     * 右侧 加成搜索弹窗content
     * */
    val rightDialogContent: String
        get() = getJsonObjectFromFields("double_commission")?.getAsJsonObject("tip_data")?.get("content")?.asString ?: ""

    /**
     * 右侧 加成搜索弹窗 button text
     * */
    val rightDialogBtnDesc: String
        get() = getJsonObjectFromFields("double_commission")?.getAsJsonObject("tip_data")?.get("button_desc")?.asString
                ?: ""

    /**
     * 左侧信封色值
     * */
    val leftColor: String
        get() = getStringValueFromFields("left_color")

    /**
     * 右侧信封色值
     * */
    val rightColor: String
        get() = getStringValueFromFields("right_color")
}
