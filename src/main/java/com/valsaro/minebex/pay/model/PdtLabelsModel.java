package com.valsaro.minebex.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * One promotion tag of a product. Only "text" tags are drawn: the content in its text colour on
 * its background, with padding, border and round corner given as numbers in dp (strings).
 */
public class PdtLabelsModel {

    @SerializedName("type")
    public String type;

    @SerializedName("content")
    public String mContent;

    @SerializedName("text_color")
    public String mTextColor;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("round_corner")
    public String roundCorner;

    @SerializedName("padding")
    public Padding padding;

    @SerializedName("border")
    public Border border;

    public static class Padding {
        @SerializedName("pad_horizon")
        public String padHorizon;

        @SerializedName("pad_vertical")
        public String padVertical;
    }

    public static class Border {
        @SerializedName("border_width")
        public String borderWidth;

        @SerializedName("border_color")
        public String borderColor;
    }
}
