/*
 * Gson model for an ads-marketing section. It holds button and tab text, a list of items with one
 * time window each, and a separate list of time sessions. Each item carries its own list of ad
 * details. The ad detail is the only nested type that overrides base-model methods, exposing its
 * iid and track data.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AdsMarketingInfoBean extends MineBexBaseModel {

    @SerializedName("button_desc")
    public String buttonDesc;

    @SerializedName("button_link")
    public String buttonLink;

    @SerializedName("ads_marketing_item")
    public List<AdsMarketingItemsBean> items;

    @SerializedName("tab_desc")
    public List<String> tabDesc;

    @SerializedName("tab_title")
    public String tabTitle;

    @SerializedName("time_session")
    public List<TimeSession> timeSession;

    /**
     * Stays "default" when the key is absent from the JSON, because Gson builds the object through
     * its no-argument constructor, which runs this initializer.
     */
    @SerializedName("page_track_data")
    public String pageTrackData = "default";

    public static class AdsMarketingItemsBean extends MineBexBaseModel {

        @SerializedName("ads_detail")
        public List<AdsDetailBean> adsDetail;

        /**
         * beginTime and endTime are primitive longs, so each is 0 when its key is absent.
         */
        @SerializedName("begin_time")
        public long beginTime;

        @SerializedName("end_time")
        public long endTime;

        @SerializedName("status")
        public int status;

        public static class AdsDetailBean extends MineBexBaseModel {

            @SerializedName("ad_id")
            public int adId;

            @SerializedName("cost_percent")
            public int costPercent;

            @SerializedName("coupon_denominations")
            public int couponDenominations;

            @SerializedName("expand_status")
            public int expandStatus;

            @SerializedName("expand_status_text")
            public String expandStatusText;

            @SerializedName("expand_type")
            public int expandType;

            @SerializedName("iid")
            public int iid;

            @SerializedName("img")
            public String img;

            @SerializedName("join_count")
            public String joinCount;

            @SerializedName("per_click_cost_upper")
            public int perClickCostUpper;

            @SerializedName("pre_click_cost")
            public int preClickCost;

            @SerializedName("product_id")
            public int productId;

            @SerializedName("target")
            public String target;

            @SerializedName("title")
            public String title;

            @SerializedName("upper_cost")
            public int upperCost;

            @SerializedName("item_track_data")
            public String itemTrackData;

            /**
             * Held as a String with initializer "0", so a missing key reads as "0" rather than
             * null.
             */
            @SerializedName("is_top")
            public String isTop = "0";

            @Override
            public String analyseId() {
                // Concatenating with "" gives the decimal text of iid; for example iid 1024 yields
                // "1024", and a missing iid (0) yields "0".
                return iid + "";
            }

            @Override
            public String analyseIdTrackData() {
                // Can be null when item_track_data is absent, since this field has no initializer.
                return this.itemTrackData;
            }
        }
    }

    public static class TimeSession extends MineBexBaseModel {

        @SerializedName("begin_time")
        public long beginTime;

        @SerializedName("end_time")
        public long endTime;

        @SerializedName("status")
        public int status;
        public boolean isSelected = false;
    }
}
