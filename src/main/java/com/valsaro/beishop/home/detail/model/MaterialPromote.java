/*
 * Gson model for material promotion settings. It holds the product being promoted, share text and
 * image prompts, a link to a material strategy page, and upload limits for images and videos. Each
 * limit pairs a minimum and a maximum with a toast message to show when the limit is broken. The
 * video rule adds bounds on duration, with their own messages, and a tip for a failed upload.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MaterialPromote extends MineBexBaseModel {

    /**
     * Flag from "hide_sync" that tells whether the sync option should be hidden.
     */
    @SerializedName("hide_sync")
    public boolean mHideSync;
    @SerializedName("item_info")
    public ItemInfo itemInfo;
    @SerializedName("share_img_promote")
    public String shareImgPromote;
    @SerializedName("share_reason_promote")
    public String shareReasonPromote;
    @SerializedName("share_reason")
    public String shareReason;
    @SerializedName("img_rule")
    public ImgRule mImgRule;
    @SerializedName("video_rule")
    public VideoRule mVideoRule;
    @SerializedName("material_strategy_text")
    public String materialStrategyText;
    @SerializedName("material_strategy_target")
    public String materialStrategyTarget;

    /**
     * A non-static inner class describing the promoted product by its item id, title, image, int
     * price, target and product id.
     */
    public class ItemInfo extends MineBexBaseModel {

        @SerializedName("iid")
        public int iid;

        @SerializedName("title")
        public String title;

        @SerializedName("img")
        public String img;

        @SerializedName("price")
        public int price;

        @SerializedName("target")
        public String target;

        @SerializedName("product_id")
        public int productId;
    }

    /**
     * A static nested class, so it can be built without a MaterialPromote. min and max bound how
     * many images can be uploaded, and each has its own toast text.
     */
    public static class ImgRule {
        /**
         * 上传图片数量最小值
         */
        @SerializedName("min")
        public int min;
        /**
         * 上传图片数量最大值
         */
        @SerializedName("max")
        public int max;
        /**
         * minImages 提示文案
         */
        @SerializedName("min_toast")
        public String minToast;
        /**
         * maxImages提示文案。
         */
        @SerializedName("max_toast")
        public String maxToast;
    }

    /**
     * A static nested class. min and max bound how many videos can be uploaded, while min_time and
     * max_time bound each video's duration. Every bound has its own toast, and upload_fail_tip is
     * shown when an upload fails.
     */
    public static class VideoRule {
        /**
         * 上传视频数量最小值
         */
        @SerializedName("min")
        public int min;
        /**
         * 上传视频数量最大值
         */
        @SerializedName("max")
        public int max;
        /**
         * minVideos 提示文案
         */
        @SerializedName("min_toast")
        public String minToast;
        /**
         * maxVideos 提示文案
         */
        @SerializedName("max_toast")
        public String maxToast;
        /**
         * 视频时长最小值
         */
        @SerializedName("min_time")
        public int minTime;
        /**
         * 视频时长最大值
         */
        @SerializedName("max_time")
        public int maxTime;
        /**
         * minTime 提示文案
         */
        @SerializedName("min_time_toast")
        public String minTimeToast;
        /**
         * maxTime 提示文案
         */
        @SerializedName("max_time_toast")
        public String maxTimeToast;
        /**
         * 视频上传失败提示文案
         */
        @SerializedName("upload_fail_tip")
        public String uploadFailTip;
    }
}
