/*
 * Gson model for one installment payment option: term count, title, whether it can be chosen, and
 * fee and monthly-amount text, mapped from snake_case JSON keys.
 */
package com.valsaro.minebex.trade.term;

import com.google.gson.annotations.SerializedName;

public class PayTerm {
    @SerializedName("term_num")
    public int termNum;
    @SerializedName("term_title")
    public String termTitle;
    @SerializedName("enable")
    public boolean enable;
    @SerializedName("term_fee")
    public String termFee;
    @SerializedName("month_pay_amount_text")
    public String monthPayAmountText;
}
