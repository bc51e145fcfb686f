/*
 * Topic configuration parsed by Gson before publishing: display and hint texts, a product image
 * and item id, and three rule objects. The rules bound the image count, the content and the video,
 * and give toast texts for the lower and upper limits. All three rule classes share the same
 * min/max/toast shape, and VideoRule adds duration bounds and an upload-failure tip.
 */
package com.valsaro.beishop.discovery.publish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;

public class TopicDTO extends MineBexBaseModel{


    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;

    @SerializedName("item_img")
    public String mProductImg;

    /**
     * 话题简要介绍
     */
    @SerializedName("topic_subject")
    public String topicSubject;

    /**
     * 话题规则-图片
     */
    @SerializedName("img_rule")
    public ImgRule mImgRule;

    /**
     * 话题规则-内容
     */
    @SerializedName("content_rule")
    public ContentRule mContentRule;

    /**
     * 话题规则-视频
     */
    @SerializedName("video_rule")
    public VideoRule mVideoRule;

    /**
     * Maps a star count to its label. Gson turns the JSON object's string keys into the Integer
     * keys of this map.
     */
    @SerializedName("stars_text")
    public HashMap<Integer,String> mRatingStarArr;

    @SerializedName("placeholder_text")
    public String mPlaceHolderText;

    @SerializedName("guide_text")
    public String guideText;

    @SerializedName("guide_url")
    public String guideUrl;

    @SerializedName("content_placeholder")
    public String mContentHintDesc;

    /**
     * Starts at -1 rather than 0, so an item id that was never set can be told apart from a parsed
     * one.
     */
    @SerializedName("iid")
    public int mIid = -1;

    /**
     * Bounds on the number of attached images, each with its own toast text for falling below min
     * or going above max.
     */
    public static class ImgRule{
        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
    }

    /**
     * Same min/max/toast shape as ImgRule, applied to the post content.
     */
    public static class ContentRule{
        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;
    }

    /**
     * Count bounds like the other rules, plus min_time/max_time duration bounds with their own
     * toasts and a tip for a failed upload.
     */
    public static class VideoRule{
        @SerializedName("min")
        public int min;
        @SerializedName("max")
        public int max;
        @SerializedName("min_toast")
        public String minToast;
        @SerializedName("max_toast")
        public String maxToast;

        /**
         * 展示视频上传失败提示
         */
        @SerializedName("upload_fail_tip")
        public String uploadFailTip;

        /**
         * 视频时长规则
         */
        @SerializedName("min_time")
        public int minTime;
        @SerializedName("max_time")
        public int maxTime;
        @SerializedName("min_time_toast")
        public String minTimeToast;
        @SerializedName("max_time_toast")
        public String maxTimeToast;
    }
}
