/*
 * Gson model of one shipment's tracking page: ids, carrier, receiver info, tracking steps and the
 * items shipped. It also carries notices for slow logistics, complaint text and link, share
 * target, logistics tabs for multi-package orders, carrier phone numbers and WeChat subscription
 * and promotion blocks. Its one piece of logic, hasModifyShipCodeFeature, turns the integer
 * modify_ship_code into a boolean.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.aftersale.model.ShipmentOrderItem;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShipmentState;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

import java.util.List;

public class ShipmentDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("slow_logistics_rule")
    public SlowLogRule mSlowLogRule;

    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;

    @Expose
    @SerializedName("out_sid")
    public String mOutId;

    @Expose
    @SerializedName("company")
    public String mCompany;

    @Expose
    @SerializedName("header_hidden")
    public boolean mHeaderHidden;

    @Expose
    @SerializedName("receiver_info")
    public ShipmentReceiverInfo mReceiverInfo;

    @Expose
    @SerializedName("shipment_details")
    public List<ShipmentState> mDetail;

    @Expose
    @SerializedName("order_items")
    public List<ShipmentOrderItem> mOrderItems;

    @Expose
    @SerializedName("slow_logistics_notice2")
    public SlowLogNotice mSlowNotice;

    @Expose
    @SerializedName("slow_logistics_presentation")
    public SlowLogPresentation mSlowLogPresentation;

    @SerializedName("sub_source")
    public String mSubSource;

    @SerializedName("top_notice")
    public TopNotice mTopNotice;

    @Expose
    @SerializedName("logistics_complain")
    public String mLogisticsComplain;

    @Expose
    @SerializedName("logistics_complain_url")
    public String mLogisticsComplainUrl;

    /**
     * The JSON key is custom_info; the field name reflects its WeChatPromotionCustomInfo type.
     */
    @SerializedName("custom_info")
    public WeChatPromotionCustomInfo mWeChatPromotionHint;

    @Expose
    @SerializedName("logistics_complain_remarks")
    public String logistics_complain_remarks;

    @Expose
    @SerializedName("share_target")
    public SharePosterTarget shareTarget;

    @Expose
    @SerializedName("logistics_notice")
    public List<LogisticsNotice> mLogisticsNotice;

    @Expose
    @SerializedName("logistics_list")
    public List<LogisticsTab> mLogisticsTabList;

    @Expose
    @SerializedName("logistics_status_text")
    public String logisticsStatusText;

    @Expose
    @SerializedName("subscribe_webchat_model")
    public ShipmentSubscribeWechat mSubscribeWechat;

    @Expose
    @SerializedName("company_phones")
    public List<String> mCompanyPhones;

    /**
     * No annotations, so Gson reads these from keys named exactly modify_ship_code and
     * modify_ship_code_url.
     */
    public int modify_ship_code;
    public String modify_ship_code_url;

    /**
     * Any nonzero value enables the feature: 1 or -1 give true, while 0, which is also the int
     * default when the key is missing, gives false.
     */
    public boolean hasModifyShipCodeFeature() {
        return modify_ship_code != 0;
    }

    public static class TopNotice extends MineBexBaseModel {
        @Expose
        @SerializedName("msg")
        public String msg;
    }

    /**
     * One entry of logistics_list: a tab title with its own tracking number and carrier.
     */
    public static class LogisticsTab extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("out_sid")
        public String out_sid;
        @Expose
        @SerializedName("company")
        public String company;
    }
}
