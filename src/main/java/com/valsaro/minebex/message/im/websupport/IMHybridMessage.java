package com.valsaro.minebex.message.im.websupport;

import com.google.gson.annotations.SerializedName;

/**
 * A chat message a web page asks to send: its kind ("text", "image", "product" or "order"), the
 * fields of that kind, and the page's own id, time and XML of the message.
 */
public class IMHybridMessage {
    @SerializedName("type")
    public String mType;
    @SerializedName("from")
    public String mFrom;
    @SerializedName("to")
    public String mTo;
    @SerializedName("msgId")
    public String mMsgId;
    @SerializedName("time")
    public String mTime;
    @SerializedName("xml")
    public String mXml;

    /** Text. */
    @SerializedName("value")
    public String mValue;

    /** Image (also the product's and order's picture). */
    @SerializedName("img")
    public String mImg;
    @SerializedName("pixel")
    public String mPixel;
    @SerializedName("md5")
    public String mMd5;

    /** Product. */
    @SerializedName("product_id")
    public String mProductId;
    @SerializedName("price")
    public String mPrice;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("scheme")
    public String mScheme;

    /** Order. */
    @SerializedName("oid")
    public String mOid;
    @SerializedName("total_fee")
    public String mTotalFee;
    @SerializedName("status")
    public String mStatus;
    @SerializedName("num")
    public String mNum;
    @SerializedName("gmt_create")
    public String mGmtCreate;
}
