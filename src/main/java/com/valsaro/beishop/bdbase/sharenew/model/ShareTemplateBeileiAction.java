/*
 * Gson-mapped payload for one share-panel template: an id, a title with a font size, a subtitle
 * with an end time, a step image and an ordered list of red-packet steps. Each step has an award
 * text, a background image, an in-progress label and a ratio.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShareTemplateBeileiAction extends MineBexBaseModel {
    /**
     * Numeric fields read 0 when their key is missing.
     */
    @SerializedName("iid")
    public int iid;
    @SerializedName("title")
    public Title title;
    @SerializedName("sub_title")
    public SubTitle subTitle;
    @SerializedName("step_img")
    public String stepImg;
    @SerializedName("red_packets")
    public List<RedPacket> redPackets;

    /**
     * The nested types are plain classes rather than MineBexBaseModel, and Gson fills them like any
     * other field.
     */
    public static class Title {
        @SerializedName("text")
        public String text;
        @SerializedName("font_size")
        public int fontSize;
    }
    public static class SubTitle {
        @SerializedName("text")
        public String text;
        /**
         * Held as a long, so a value past the int range, such as a millisecond timestamp, is not
         * cut off.
         */
        @SerializedName("gmt_end")
        public long gmtEnd;
    }
    public static class RedPacket {
        @SerializedName("step")
        public String step;
        @SerializedName("award")
        public String award;
        @SerializedName("background_img")
        public String backgroundImg;
        @SerializedName("ongoing")
        public String ongoingText;
        /**
         * Parsed from the JSON key "trans" as a float.
         */
        @SerializedName("trans")
        public float transRatio;
    }
}
