/*
 * Gson model of the installment payment confirmation response. It holds a success flag and
 * message, the amounts and coupon texts for the header, the list of installment options, the
 * payment verification settings, and optional protocol text with clickable fragments. The activity
 * reads choose_term_num and choose_coupon_id back from every successful response to mark the
 * selected row and to fill in the trade it submits. Those two fields therefore carry the server's
 * current choice, not simply the last value sent.
 */
package com.valsaro.minebex.trade.term;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pay.model.TradeCreateResult;

import java.util.List;

public class BdPayConfirm extends CommonModel {
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;


    @SerializedName("title")
    public String title;
    @SerializedName("title_ico")
    public String title_ico;
    @SerializedName("total_amount")
    public String total_amount;
    @SerializedName("coupon_available_count")
    public int coupon_available_count;
    @SerializedName("choose_coupon_name")
    public String choose_coupon_name;
    @SerializedName("loan_available_text")
    public String loan_available_text;
    @SerializedName("total_amount_text")
    public String total_amount_text;

    /**
     * Each entry becomes one row in the term list; the row whose termNum equals choose_term_num is
     * shown as selected.
     */
    @SerializedName("repays")
    public List<PayTerm> repays;
    /**
     * Its mType and mLevel decide how payment is verified when the user confirms.
     */
    @SerializedName("pay_config")
    public TradeCreateResult.VerifyBalanceData mVerifyBalanceData;
    /**
     * 选择请求这个接口的优惠券id
     */
    @SerializedName("choose_coupon_id")
    public long choose_coupon_id;

    /***
     * 选择的分期
     */
    @SerializedName("choose_term_num")
    public int choose_term_num;

    @SerializedName("protocol")
    public ProtocolInfo mProtocol;

    /**
     * Either this or discountInfo may be null; a null hides the matching header row.
     */
    @SerializedName("actual_amount")
    public ActualInfo actualInfo;
    @SerializedName("discount_info")
    public ActualInfo discountInfo;

    public static class LinkText {
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("link")
        public String link;
        @Expose
        @SerializedName("type")
        public String type;
    }

    public static class ActualInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("desc")
        public String desc;
    }

    /**
     * fullText is shown whole; each link's text is searched for in it and made clickable, opening
     * that link's URL.
     */
    public static class ProtocolInfo {
        @Expose
        @SerializedName("full_text")
        public String fullText;
        @Expose
        @SerializedName("link_texts")
        public List<LinkText> linkTexts;
    }
}
