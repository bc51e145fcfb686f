/*
 * Gson model of an order list page: total count, current page, a has_more flag and the order
 * groups, kept as a raw JsonArray. It also holds the page's extras: title-bar targets, a help
 * link, the empty-state text and button, per-section order counts and a subject_meaning string.
 * Small nested models carry those extras.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

public class OrderListModel extends MineBexBaseModel {

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @Expose
    @SerializedName("page")
    public int mCurentPage;

    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @SerializedName("has_more")
    public int mHasMore = -1;

    @Expose
    @SerializedName("nav_btns")
    public OrderWaitIncomeTitleModel waitIncomeTitlebar;

    @Expose
    @SerializedName("help")
    public OrderHelpModel help;

    @Expose
    @SerializedName("empty_desc")
    public String emptySubTitle;

    // 各版块订单数量
    @SerializedName("order_count")
    public HashMap<String, Integer> mOrderCount;

    @Expose
    @SerializedName("empty_config")
    public EmptyConfig emptyConfig;

    @Expose
    @SerializedName("subject_meaning")
    public String subjectMeaning;

    /**
     * Empty-list title, description and optional button, separate from the plain emptySubTitle
     * string.
     */
    public static class EmptyConfig extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("desc")
        public String desc;
        @Expose
        @SerializedName("btn")
        public EmptyConfigBtn btn;
    }

    public static class EmptyConfigBtn extends MineBexBaseModel {
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("target")
        public String target;
        /**
         * Untyped map read as-is from event_click, so Gson fills it with its default JSON types.
         */
        @Expose
        @SerializedName("event_click")
        public Map<String, Object> analyseEvent;
    }

    public static class OrderHelpModel extends MineBexBaseModel {
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("url")
        public String url;
    }

    /**
     * The two targets sent under nav_btns, one for help and one read from flow_target.
     */
    public static class OrderWaitIncomeTitleModel extends MineBexBaseModel {
        @Expose
        @SerializedName("help_target")
        public String mHelpTarget;
        @Expose
        @SerializedName("flow_target")
        public String mIncomeInfoTarget;
    }
}
