package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A text of the share board: html text, size (sp), gravity (left, center or right), padding (half-dp) and an optional icon with its link.
 */
public class ShareTemplateText extends MineBexBaseModel {
    @SerializedName("text")
    public String text;

    @SerializedName("text_size")
    public int textSize;

    @SerializedName("gravity")
    public String gravity;

    @SerializedName("left")
    public int left;

    @SerializedName("top")
    public int top;

    @SerializedName("right")
    public int right;

    @SerializedName("bottom")
    public int bottom;

    @SerializedName("icon_info")
    public IconInfo iconInfo;

    /**
     * An icon after the text and the link it opens.
     */
    public static class IconInfo extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("url")
        public String url;
    }
}
