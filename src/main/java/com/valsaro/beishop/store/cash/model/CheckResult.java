/*
 * Gson model for the withdrawal pre-check: holder name and account, whether a pay secret is set,
 * the maximum and current withdrawable amounts, help links, hint text, record entry text and
 * targets.
 */
package com.valsaro.beishop.store.cash.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class CheckResult extends CommonData {
    @SerializedName("real_name")
    public String realName;
    @SerializedName("alipay_account")
    public String alipayAccount;
    @SerializedName("has_pay_secret")
    public boolean hasPaySecret;
    @SerializedName("withdraw_money_max")
    public int withdrawMoneyMax;
    @SerializedName("withdraw_money")
    public int withdrawMoney;
    @SerializedName("help_contact_url")
    public String helpContactUrl;
    @SerializedName("help_url")
    public String helpUrl;
    @SerializedName("withdraw_hint")
    public String withdrawHint;
    @SerializedName("withdraw_record_text")
    public String withdrawRecordText;
    /**
     * An int rather than a boolean, so readers compare it against a number.
     */
    @SerializedName("show_withdraw_record")
    public int showWithdrawRecord;
    @SerializedName("target")
    public String target;
    @SerializedName("tel")
    public String tel;
    @SerializedName("withdraw_record_target")
    public String withdrawRecordTarget;
}
