/*
 * Gson-mapped response for the settings screen, carrying a success flag, feedback and prompt text,
 * and raw settings data as a JsonArray that settingList turns into SettingDatasModel objects.
 */
package com.valsaro.beishop.mine.settings.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName
import com.valsaro.minebex.model.MineBexBaseModel

class AboutModel : MineBexBaseModel() {
    /**
     * 返回值
     */
    @SerializedName("success")
    var success = false

    /**
     * 意见反馈
     */
    @SerializedName("feed_back")
    var feedBack: String? = null

    /**
     * 弹框提示信息
     */
    @SerializedName("message")
    var message: String? = null

    /**
     * 推送设置列表
     */
    @SerializedName("setting_datas")
    var settingDatas: JsonArray? = null

    /**
     * Flattens the nested array: only inner elements that are JSON objects become models, and
     * everything else is skipped. For [[{a},{b}],"x",[{c}]] it yields three models. A null or
     * empty array yields null, while a non-empty array holding no objects yields an empty list.
     * Each read parses again with a new Gson.
     */
    val settingList: List<Any>?
        get() {
            val settingDatasModel: MutableList<Any> = ArrayList()
            if (settingDatas != null && settingDatas!!.size() > 0) {
                for (i in 0 until settingDatas!!.size()) {
                    val dataElement = settingDatas!![i]
                    if (dataElement.isJsonArray) {
                        val jsonArray = dataElement.asJsonArray
                        for (j in 0 until jsonArray.size()) {
                            val modelDataElement = jsonArray[j]
                            if (modelDataElement.isJsonObject) {
                                settingDatasModel.add(
                                    Gson().fromJson(modelDataElement, SettingDatasModel::class.java)
                                )
                            }
                        }
                    }
                }
                return settingDatasModel
            }
            return null
        }
}
