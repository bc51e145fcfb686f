/*
 * Gson model for a product's overseas block: an icon URL, tax info with prices and texts, shipping
 * info and a tax description, with each nested object a MineBexBaseModel. Only some fields carry
 * @Expose, which matters only when the Gson instance filters on that annotation.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtOverseaInfo extends MineBexBaseModel {
    @SerializedName("oversea_icon")
    public String mOverseaIcon;
    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;
    @Expose
    @SerializedName("ship_info")
    public PdtShipInfo mPdtShipInfo;
    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;

    public static class PdtShipInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("shipment_desc")
        public String shipmentDesc;
        @Expose
        @SerializedName("buy_from")
        public String buyFrom;
        @Expose
        @SerializedName("country_icon")
        public String countryIcon;
    }

    public static class TaxInfo extends MineBexBaseModel {
        /**
         * delete_price is read as a float but price as an int, so a fractional price value makes
         * Gson fail rather than truncate it.
         */
        @SerializedName("delete_price")
        public float mDeletePrice;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc; // 描述信息
        @SerializedName("url")
        public String mUrl;
        @SerializedName("price_tip")
        public String mPriceTip;
    }


}
