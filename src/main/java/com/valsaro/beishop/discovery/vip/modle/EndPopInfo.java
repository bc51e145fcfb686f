/*
 * Gson model for an end-of-period pop-up. It holds a title, content, two buttons with text and
 * links, event names for the right button and the float start, and an end time.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class EndPopInfo extends MineBexBaseModel {

    @SerializedName("button_left_desc")
    public String buttonLeftDesc;

    @SerializedName("button_left_link")
    public String buttonLeftLink;

    @SerializedName("button_right_click_ename")
    public String buttonRightClickEname;

    @SerializedName("button_right_desc")
    public String buttonRightDesc;

    @SerializedName("button_right_link")
    public String buttonRightLink;

    @SerializedName("content")
    public String content;

    /**
     * A primitive long, so it reads as 0 when end_time is missing.
     */
    @SerializedName("end_time")
    public long endTime;

    @SerializedName("float_start_ename")
    public String floatStartEname;

    @SerializedName("title")
    public String title;
}
