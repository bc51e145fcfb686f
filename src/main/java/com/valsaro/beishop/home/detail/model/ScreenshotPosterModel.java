/*
 * Gson-mapped reply for a screenshot poster: a success flag with a message, two top text lines,
 * and share settings for two targets held in the nested WeixinShare and TimelineShare types.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.Map;

public class ScreenshotPosterModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public String mMessage;
    /**
     * Maps "sub_top_text", so this is the secondary line, not mTopText.
     */
    @SerializedName("sub_top_text")
    public String mTopTextDesc;
    @SerializedName("top_text")
    public String mTopText;
    @SerializedName("weixin")
    public WeixinShare mWeixin;
    @SerializedName("timeline")
    public TimelineShare mTimeline;

    public static class WeixinShare {
        @SerializedName("platform")
        public String platform;
        @SerializedName("icon")
        public String icon;
        @SerializedName("btn_title")
        public String btnTitle;
        @SerializedName("link")
        public String link;
        /**
         * Values are typed Object, so Gson fills them with its default types: numbers come back as
         * Double and nested objects as maps.
         */
        @SerializedName("kvs")
        public Map<String, Object> kvs;
    }

    /**
     * Same fields as WeixinShare but a distinct type, so the two cannot be swapped.
     */
    public static class TimelineShare {
        @SerializedName("platform")
        public String platform;
        @SerializedName("icon")
        public String icon;
        @SerializedName("btn_title")
        public String btnTitle;
        @SerializedName("link")
        public String link;
        @SerializedName("kvs")
        public Map<String, Object> kvs;
    }
}
