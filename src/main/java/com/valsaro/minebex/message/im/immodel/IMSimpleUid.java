package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A uid the server assigns, e.g. the customer-service account to chat with.
 */
public class IMSimpleUid extends MineBexBaseModel {
    @Expose
    @SerializedName("uid")
    public String mUid;
}
