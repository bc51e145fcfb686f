/*
 * Carries the server's reply to a trade's processing step, filled by Gson, with each field bound
 * to the JSON key named in its @SerializedName. It groups the amounts to pay and to take from cash
 * balance, the balance and coupon forecasts, and the pay methods on offer with their descriptions
 * and order. It also holds installment and popup settings and promotion texts. The class only
 * holds data, and other code reads its public fields directly.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ConfirmPayPop;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.model.SelectInstallment;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.pay.model.PayWayDescModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Amount fields are plain int, so they carry whatever unit the server sends, with no conversion
 * here.
 */
public class ProcessResult extends MineBexBaseModel {

    /**
     * Gson leaves this false when the key is missing, because a primitive boolean defaults to
     * false.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("message")
    public String message;

    // 现金余额支付金额
    @Expose
    @SerializedName("cash_balance_cost")
    public int mCashBalanceCost;

    // 购买价
    @Expose
    @SerializedName("total_payment")
    public int mTotalPayment;

    // 实付
    @Expose
    @SerializedName("real_payment")
    public int mRealPayment;

    // 应付
    @Expose
    @SerializedName("payment")
    public int mPayment;

    //预计  余额
    @Expose
    @SerializedName("cash_balance")
    public int balance;
    //预计收券
    @Expose
    @SerializedName("coupon_denominations")
    public int coupon_denominations;
    /**
     * Line items of the charges; stays null when the JSON has no expenses key.
     */
    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;

    // 用户是否选择 使用贝壳
    @Expose
    @SerializedName("used_cash_balance")
    public boolean mUsedCashBalance;

    // 可供支付的支付方式
    @Expose
    @SerializedName("pay_methods_desc_v2")
    public HashMap<String, PayWayDescModel> mPayMethodsDesc;
    
    // 可供支付的支付方式的顺序
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    // 是否有设支付密码
    @Expose
    @SerializedName("has_pay_passwd")
    public boolean mHasPayPassword;

    // 支付子类型
    @Expose
    @SerializedName("pay_subtype")
    public String mPaySubtype;

    // 用户手机
    @Expose
    @SerializedName("member_tel")
    public String mMemberTel;
    
    @Expose
    @SerializedName("pay_methods_show_num")
    public int mPayMethodsShowNum;

    @Expose
    @SerializedName("cash_balance_text")
    public String mCashBalanceText;

    @Expose
    @SerializedName("ts")
    public int timestamp;

    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;

    /**
     * A single installment selection object, null when the reply has no select_installment key.
     */
    @Expose
    @SerializedName("select_installment")
    public SelectInstallment mSelectInstallment;

    //二级确认支付弹窗
    @Expose
    @SerializedName("confirm_beidai_pay_popup")
    public ConfirmPayPop mConfirmPayPop;

    //一级选择卡弹窗
    @Expose
    @SerializedName("select_beidai_pay_popup")
    public ConfirmPayPop mSelectCreditPayPop;

    //选择双贷弹窗
    @Expose
    @SerializedName("select_double_beidai_pay_popup")
    public BeidaiPayAuthePop mSelectDoubleCreditPayPop;

    /**
     * 满返金额描述
     */
    @Expose
    @SerializedName("manfan_desc")
    public String manfan_desc;

    @SerializedName("is_invite_item")
    public boolean mIsInviteItem;

    /**
     * 支付有礼 结算页 文案
     */
    @Expose
    @SerializedName("promotion_title")
    public String promotionTitle;
}
