/*
 * Gson model for a pay-password verification response: success flag, message, a token, and data
 * with the remaining try count and lock details.
 */
package com.valsaro.beishop.mine.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayPswdVerifyResult extends MineBexBaseModel{
    public @Expose
    boolean success;
    public @Expose
    String message;
    public @SerializedName("token")
    String token;
    public @SerializedName("data")
    Data data;

    public static class Data extends MineBexBaseModel{
        public @SerializedName("try_left_count")
        int mTryLeftCount;//	剩余尝试次数
        public @SerializedName("lock")
        LockInfo mLockInfo;

    }

    public static class LockInfo extends MineBexBaseModel{
        public @SerializedName("lock_time") int lockTime;//时长
        /**
         * title and desc also map by field name.
         */
        public String title;//	状态标题
        public String desc;//	lock对应状态详细描述
    }
}
