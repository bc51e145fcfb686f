package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a one- or two-button dialog shows.
 */
public class SingleButtonModel extends MineBexBaseModel {

    @SerializedName("is_double_button")
    public boolean mIsDoubleButton;

    @SerializedName("dialog_title")
    public String mDialogTitle;
}
