/*
 * Gson response for the settings list; its setting_datas is a JSON array of groups that
 * getSettingList flattens into rows and dividers.
 */
package com.valsaro.beishop.mine.settings.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class SettingModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("setting_datas")
    public JsonArray settingDatas;

    /**
     * Returns a raw list that mixes SettingDatasModel rows with the string "divide" after each
     * group, or null when the array is missing or empty. For example, [[{a},{b}],[{c}]] gives [a,
     * b, divide, c, divide]. A group that isn't an array still adds a divider, and non-object
     * entries inside a group are skipped.
     */
    public List getSettingList() {
        JsonArray settingDatas = this.settingDatas;
        List mList = new ArrayList();
        if (settingDatas != null && settingDatas.size() > 0) {
            for (JsonElement jsonElement : settingDatas) {
                if (jsonElement.isJsonArray()) {
                    for (JsonElement jsonElement1 : jsonElement.getAsJsonArray()) {
                        if (jsonElement1.isJsonObject()) {
                            SettingDatasModel settingDatasModel = new Gson().fromJson(jsonElement1, SettingDatasModel.class);
                            mList.add(settingDatasModel);
                        }
                    }
                }
                mList.add("divide");
            }
            return mList;
        }

        return null;
    }
}
