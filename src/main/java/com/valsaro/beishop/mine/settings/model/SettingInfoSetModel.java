package com.valsaro.beishop.mine.settings.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer of switching a setting on or off.
 */
public class SettingInfoSetModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;
}
