package com.valsaro.minebex.message.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.message.im.immodel.IMUserInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The chat partners' profiles the server returns for a list of uids.
 */
public class C2CContactList extends MineBexBaseModel {
    @Expose
    @SerializedName("users")
    public List<IMUserInfo> mUsers;
}
