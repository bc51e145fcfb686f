package com.valsaro.minebex.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user's blocked chat users.
 */
public class IMShieldUserList {
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("shield_users")
    public List<IMShieldUser> mShieldUsers;
}
