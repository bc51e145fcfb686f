package com.valsaro.beishop.home.detail.provider;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Plain answer of the material actions (like, unlike, save and share records): whether it worked
 * and the message to show.
 */
public class PdtBaseModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;
}
