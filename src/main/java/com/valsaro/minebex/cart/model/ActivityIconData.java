package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The tag of a cart tip: an image (show_type "image", with its size in px at 2x) or a text in its
 * own colours, optionally with a border and round corners (in dp).
 */
public class ActivityIconData extends MineBexBaseModel {

    @SerializedName("show_type")
    public String mShowType;

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("icon_width")
    public int mIconWidth;

    @SerializedName("icon_height")
    public int mIconHeight;

    @SerializedName("text")
    public String mText;

    @SerializedName("font_color")
    public String mFontColor;

    @SerializedName("background_color")
    public String mBackgroundColor;

    @SerializedName("border")
    public BorderInfo mBorderInfo;

    @SerializedName("round_corner")
    public String mRoundCorner;

    public static class BorderInfo {
        @SerializedName("width")
        public float width;

        @SerializedName("color")
        public String color;
    }
}
