package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to following or unfollowing a user: the user and the follow state now (1 followed,
 * 0 not).
 */
public class SucessConfirm extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("following_uid")
    public String mFollowingUid;

    @Expose
    @SerializedName("data")
    public int mData;
}
