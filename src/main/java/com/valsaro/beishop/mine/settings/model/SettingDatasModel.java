/*
 * Gson model for one settings row, holding title, desc, target, key, color, status and a nested
 * click-event object with a name.
 */
package com.valsaro.beishop.mine.settings.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SettingDatasModel extends MineBexBaseModel {
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("target")
    public String target;
    @SerializedName("key")
    public String key;
    @SerializedName("color")
    public String color;
    @SerializedName("status")
    public int status;
    @SerializedName("event_click")
    public EventInfo mEventInfo;
    /**
     * Because it has no annotation, granted is read by Gson under its own field name.
     */
    public boolean granted;

    public static class EventInfo extends MineBexBaseModel{
        @SerializedName("e_name")
        public String mEName;
    }
}
