package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The online status of chat users.
 */
public class UserStatusResult extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("data")
    public List<UserStatus> mStatus;

    /**
     * One user's status: 1 online, 0 offline, 2 away.
     */
    public static class UserStatus {
        @Expose
        @SerializedName("uid")
        public String mUid;

        @Expose
        @SerializedName("status")
        public int mStatus;
    }
}
