package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * A plain class, not a MineBexBaseModel; any field whose key is missing stays null.
 */
public class ToastNotice {

    /**
     * toast跳转url
     */
    @SerializedName("target")
    public String target;

    @SerializedName("target_mark")
    public String targetMark;

    /**
     * toast文案
     */
    @SerializedName("toast_text")
    public String toastText;

    @SerializedName("img")
    public String img;

}
