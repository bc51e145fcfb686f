package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * What paying for a coupon (or a freight fee) will cost, before a trade exists: the amounts (in
 * fen), the balance that may be used, the pay methods offered and the server time stamp the pay
 * call sends.
 */
public class PayCouponInfoResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public PayInfo data;

    public static class PayInfo {
        @Expose
        @SerializedName("total_payment")
        public int mTotalPayment;

        @Expose
        @SerializedName("real_payment")
        public int mRealPayment;

        @Expose
        @SerializedName("cash_balance")
        public int mCashBalance;

        @Expose
        @SerializedName("total_balance")
        public int mTotalBalance;

        @Expose
        @SerializedName("is_used_cash_balance")
        public int mIsUsedCashBalance;

        @Expose
        @SerializedName("has_pwd")
        public int mHasPwd;

        @Expose
        @SerializedName("pay_subtype")
        public String mPaySubtype;

        @Expose
        @SerializedName("pay_methods")
        public List<String> mPayMethods;

        @Expose
        @SerializedName("default_pay_method")
        public String mDefaultPayMethod;

        @Expose
        @SerializedName("ts")
        public int ts;
    }
}
