package com.valsaro.beishop.fanli.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.fanli.bean.TimeSlotModel;

import java.util.List;

/**
 * The rebate home page: the search bar, the tabs, the time slots with their products, and one
 * page of products of a tab.
 */
public class FanliHomeModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("search_bar")
        public SearchBar searchBar;

        @SerializedName("sub_title")
        public String subTitle;

        @SerializedName("tab_list")
        public List<FanliTab> tabList;

        /**
         * The tab these items belong to.
         */
        @SerializedName("tab")
        public String tab;

        @SerializedName("time_slots")
        public List<TimeSlotModel> timeSlots;

        @SerializedName("time_slot_items")
        public List<Product> timeSlotItems;

        @SerializedName("items")
        public List<Product> items;

        @SerializedName("has_more")
        public boolean hasMore;

        @SerializedName("page")
        public int page;

        /**
         * Not in the response: the controller that made the request sets it, 1 for the home
         * request and 2 for the time slot list.
         */
        public transient int requestFrom;
    }

    public static class SearchBar {
        /**
         * The hint shown in the search box.
         */
        @SerializedName("txt")
        public String txt;

        @SerializedName("icon")
        public String icon;

        /**
         * Platform icons that take turns in the search box.
         */
        @SerializedName("icons")
        public List<String> icons;

        @SerializedName("target")
        public String target;
    }

    public static class FanliTab {
        @SerializedName("tab")
        public String tab;

        @SerializedName("desc")
        public String desc;

        @SerializedName("icon")
        public String icon;

        /**
         * Two tabs are equal when their key, title and icon are, so an unchanged tab list keeps
         * its pager.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FanliTab)) {
                return false;
            }
            FanliTab other = (FanliTab) o;
            return TextUtils.equals(tab, other.tab) && TextUtils.equals(desc, other.desc)
                    && TextUtils.equals(icon, other.icon);
        }

        @Override
        public int hashCode() {
            int result = tab == null ? 0 : tab.hashCode();
            result = 31 * result + (desc == null ? 0 : desc.hashCode());
            result = 31 * result + (icon == null ? 0 : icon.hashCode());
            return result;
        }
    }

    public static class Product {
        @SerializedName("iid")
        public long iid;

        @SerializedName("title")
        public String title;

        /**
         * The brand or shop tag shown before the title.
         */
        @SerializedName("tag_name")
        public String tagName;

        @SerializedName("item_img")
        public String itemImg;

        /**
         * The icon of the shop platform the product is sold on.
         */
        @SerializedName("platform_icon")
        public String platformIcon;

        @SerializedName("sold_num_desc")
        public String soldNumDesc;

        /**
         * Prices and amounts are in fen.
         */
        @SerializedName("price")
        public int price;

        @SerializedName("retail_price")
        public int retailPrice;

        @SerializedName("coupon_amt")
        public int couponAmt;

        /**
         * The rebate the buyer earns.
         */
        @SerializedName("cms_amt")
        public int cmsAmt;

        @SerializedName("target")
        public String target;

        @SerializedName("item_track_data")
        public String itemTrackData;
    }
}
