package com.valsaro.minebex.config;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The app's theme from the remote configuration: its colors and the time it is active.
 */
public class ThemeModel extends MineBexBaseModel {

    @SerializedName("color")
    public String mColor;

    @SerializedName("start")
    public long mStart;

    @SerializedName("end")
    public long mEnd;
}
