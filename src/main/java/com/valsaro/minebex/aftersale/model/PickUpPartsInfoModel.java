/*
 * Gson model holding a sender's name, phone and address, a receiver address, fee lines, a free-pay
 * radio option, an order summary, an attached note, an insurance fee and an agreement link. Nested
 * classes hold the fee lines, the order summary and the radio option, and nothing here reads or
 * checks their values.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PickUpPartsInfoModel extends MineBexBaseModel {

    @SerializedName("sender_name")
    public String mSenderName;
    @SerializedName("sender_phone")
    public String mSenderPhone;
    @SerializedName("sender_address")
    public String mSenderAddress;
    @SerializedName("receiver_address")
    public String mReceiverAddress;
    @SerializedName("fee_info")
    public List<FeeInfo> mFeeInfo;
    @SerializedName("free_pay_radio")
    public FreePayRadio mFreePayRadio;

    @SerializedName("id")
    public long mId;
    @SerializedName("refund_order")
    public RefundOrder mRefundOrder;

    @SerializedName("attach_desc")
    public String mAttachDesc;

    @SerializedName("insure_fee")
    public int mInsureFee;

    @SerializedName("agreement_url")
    public String mAgreementUrl;

    public static class FeeInfo {
        @SerializedName("label")
        public String label;
        @SerializedName("value")
        public String value;
    }

    public static class RefundOrder {
        @SerializedName("id")
        public long orderId;
        @SerializedName("title")
        public String title;
        @SerializedName("img")
        public String imageUrl;
        @SerializedName("desc")
        public String desc;
        @SerializedName("price")
        public int price;
    }

    public static class FreePayRadio {
        @SerializedName("content")
        public String content;
        @SerializedName("label")
        public String label;
        @SerializedName("tips")
        public String tips;
        @SerializedName("url")
        public String url;
        @SerializedName("selected")
        public boolean selected;
    }

}
