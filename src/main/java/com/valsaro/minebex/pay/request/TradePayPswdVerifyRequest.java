/*
 * Sends the entered payment password, after SecurityUtils.encrypt, in a POST body and reads the
 * reply into PswdVerifyResult. Its Data part carries the remaining attempt count and, through
 * LockInfo, a lock title, description and lock time.
 */
package com.valsaro.minebex.pay.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 验证支付密码
 */
public class TradePayPswdVerifyRequest extends BaseApiRequest<TradePayPswdVerifyRequest.PswdVerifyResult> {
    public static final int NO_PWD_ON = 1;
    public static final int NO_PWD_OFF = 0;

    public TradePayPswdVerifyRequest(String pwd) {
        setApiMethod("minebex.module.trade.pay.pwd.verify");
        setRequestType(NetRequest.RequestType.POST);
        // Only the encrypted form enters the body; the plain password is not kept in the request.
        mEntityParams.put("pwd", SecurityUtils.encrypt(pwd));
    }

    public static class PswdVerifyResult extends MineBexBaseModel {

        public boolean success;
        public Data data;
        public String message;
        public String token;
    }

    public static class Data extends MineBexBaseModel {

        /**
         * SerializedName maps the reply's snake_case keys onto these field names, and fields
         * without it are matched by their own names.
         */
        @SerializedName("try_left_count")
        public int mTryLeftCount;

        @SerializedName("lock")
        public LockInfo mLockInfo;
    }

    public static class LockInfo extends MineBexBaseModel {

        public String title;
        public String desc;

        @SerializedName("lock_time")
        public int lockTime;
    }
}
