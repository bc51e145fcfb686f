package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Response of the recalled-users request.
 */
public class UserRecallModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public UserRecallData data;
}
