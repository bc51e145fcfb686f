package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One line of the home pick-up description: a left title and a right text.
 */
public class TitleModel extends MineBexBaseModel {

    @Expose
    @SerializedName("left_title")
    public String mLeftTitle;

    @Expose
    @SerializedName("right_title")
    public String mRightTitle;
}
