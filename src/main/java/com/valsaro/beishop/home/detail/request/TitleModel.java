/*
 * Either title or sub_title may be null when its key is absent, so display code must handle one
 * without the other.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 *@Des 悬浮条标题+子标题
 **/
public class TitleModel extends MineBexBaseModel{
    @SerializedName("title")
    public String mTitle;
    @SerializedName("sub_title")
    public String mSubTitle;

}
