/*
 * Gson model of one after-sale record: item and order ids, a reason code and its text, a refund
 * type and its text, a quantity, a refund amount, the product, a return address and contact, flags
 * for C2C and for the supplement button, and subsidy info.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Product;

/**
 * 售后详情
 */
public class RefundDetail2 {

    @Expose
    @SerializedName("oiid")
    public int oiid;
    @Expose
    @SerializedName("orid")
    public int orid;
    // 是否是C2C订单
    @Expose
    @SerializedName("is_c2c")
    public int isC2c;
    @SerializedName("event_type")
    public String eventType;

    @Expose
    @SerializedName("return_address")
    public String returnAddress;
    @Expose
    @SerializedName("contacts")
    public String contacts;
    @Expose
    @SerializedName("tel")
    public String tel;

    /**
     * A numeric code; reasonDesc carries the matching text.
     */
    @Expose
    @SerializedName("reason")
    public int reasonCode;
    @Expose
    @SerializedName("reason_desc")
    public String reasonDesc;
    @Expose
    @SerializedName("refund_type")
    public String refundType;
    @Expose
    @SerializedName("refund_type_desc")
    public String refundTypeDesc;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("num")
    public int num;
    @Expose
    @SerializedName("refund")
    public int refundFee;
    @Expose
    @SerializedName("order_item")
    public Product orderItem;
    /**
     * 是否显示补充凭证按钮
     */
    @Expose
    @SerializedName("btn_supplement_show")
    public boolean showSupplementButton;

    @Expose
    @SerializedName("subsidy_info")
    public SubsidyInfoData subsidyInfo;
}
