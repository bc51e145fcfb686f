package com.valsaro.minebex.upload.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An API answer that says whether the call succeeded and, when not, why.
 */
public class BaseModel extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;
}
