package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One day of the message center's event calendar: its date text, what happens that day, the page
 * it opens, and the hint shown when it has no page yet.
 */
public class BdDailyInfoData extends MineBexBaseModel {
    @Expose
    @SerializedName("time")
    public String time;

    @Expose
    @SerializedName("title_desc")
    public String titleDesc;

    @Expose
    @SerializedName("link")
    public String link;

    @Expose
    @SerializedName("toast_info")
    public String toastInfo;
}
