/*
 * Holds the server's reply describing a free-trial report form: a success flag and message, the
 * item id, image and guide link, plus one rule object per kind of content the user may submit.
 * Gson fills each field from the JSON key in its SerializedName annotation. A key absent from the
 * reply leaves its field at the Java default (false, 0 or null), so callers have to check the rule
 * objects for null before reading them.
 */
package com.valsaro.beishop.home.freetrial.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FreeTrailPerInfoModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("iid")
    public String iid;
    @SerializedName("item_img")
    public String itemImg;
    @SerializedName("guide_url")
    public String guideUrl;
    @SerializedName("guide_text")
    public String guideText;

    @SerializedName("video_rule")
    public VideoRule videoRule;
    /**
     * The post section reuses the MaterialRule shape, so it is read with the same min, max, toast,
     * title and tip keys as the material section.
     */
    @SerializedName("post_rule")
    public MaterialRule postRule;
    @SerializedName("img_rule")
    public ImgRule imgRule;
    @SerializedName("material_rule")
    public MaterialRule materialRule;
    @SerializedName("item_star_rule")
    public ItemStarRule itemStarRule;

    /**
     * Bounds for the item star value, with the text to show when the value falls below min or
     * above max.
     */
    public static class ItemStarRule {
        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
    }

    public static class MaterialRule {
        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
        @SerializedName("title")
        public String title;
        @SerializedName("tip")
        public String tip;
    }

    public static class ImgRule {
        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("size")
        public int size;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
        @SerializedName("max_size_toast")
        public String maxSizeToast;
    }

    public static class VideoRule {
        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("max_time")
        public int maxTime;
        @SerializedName("max_size")
        public int maxSize;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
        @SerializedName("max_time_toast")
        public String maxTimeToast;
        @SerializedName("max_size_toast")
        public String maxSizeToast;

        @SerializedName("tip")
        public String tip;
    }
}
