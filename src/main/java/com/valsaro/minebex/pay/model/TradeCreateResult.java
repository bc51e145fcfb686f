package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The answer to creating or updating a trade. On success data is the trade id, with the sign and
 * server time stamp the later pay calls send; otherwise data names why (e.g. "shipping_deny",
 * "WAIT:..."), and message is for the user. A created trade is not a paid one.
 */
public class TradeCreateResult extends MineBexBaseModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public String data;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("timestamp")
    public int timestamp;

    @Expose
    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;

    @Expose
    @SerializedName("pay_config")
    public VerifyBalanceData mVerifyBalanceData;

    /**
     * How a balance payment is confirmed: mType 0 without a password, 1 with the payment password;
     * mLevel 1 asks for the password, any other level sends the user to set one first. mBeihua is
     * set when the payment is made with Beihua credit.
     */
    public static class VerifyBalanceData extends MineBexBaseModel {
        @Expose
        @SerializedName("type")
        public int mType;

        @Expose
        @SerializedName("level")
        public int mLevel;

        @Expose
        @SerializedName("beihua")
        public BeiHuaModel mBeihua;
    }

    /**
     * Beihua's agreements shown before paying with it: the agreement line's text, whether the
     * agreement line is shown (1) and the agreements themselves.
     */
    public static class BeiHuaModel extends MineBexBaseModel {
        @Expose
        @SerializedName("agreement_desc")
        public String agreementDesc;

        @Expose
        @SerializedName("show_protocol")
        public int mShowProtocol;

        @Expose
        @SerializedName("protocols")
        public List<BeiHuaProtocol> mBeiHuaProtocols;
    }

    /**
     * One agreement: its title and the page that shows it.
     */
    public static class BeiHuaProtocol {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("target")
        public String target;
    }
}
