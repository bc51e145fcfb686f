/*
 * Gson model for one settings row: title, description, target, color string and click event info,
 * whose "e_name" maps to mEName. It is the element type of SettingModel.settingDatas.
 */
package com.valsaro.beishop.mine.settings;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 设置项
 *
 * @see GetSettingInfoRequest
 */
public class SettingDatasModel extends MineBexBaseModel {
    public @SerializedName("title") String title;
    public @SerializedName("desc") String desc;
    public @SerializedName("target") String target;
    public @SerializedName("event_click") EventInfo mEventInfo;
    public @SerializedName("color") String color;

    public static class EventInfo extends  MineBexBaseModel{
        public @SerializedName("e_name") String mEName;
    }
}
