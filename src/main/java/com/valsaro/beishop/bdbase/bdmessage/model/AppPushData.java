package com.valsaro.beishop.bdbase.bdmessage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An app push shown as a drop-down popup: its texts and icons, the link it opens and, when it has
 * a deadline, the end time in seconds. The push id is set from the push itself.
 */
public class AppPushData extends MineBexBaseModel {

    @SerializedName("push_id")
    public String mPushId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("content")
    public String mContent;

    @SerializedName("title_icon")
    public String mTitleIcon;

    @SerializedName("right_icon")
    public String mRightIcon;

    @SerializedName("time_desc")
    public String mTimeDesc;

    @SerializedName("gmt_end")
    public long gmtEnd;

    @SerializedName("target")
    public String target;
}
