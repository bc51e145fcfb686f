package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An image block of a poster with its size and padding (half-dp units), and its logo and price band when it has them.
 */
public class PtImage extends MineBexBaseModel {
    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("left")
    public int left;

    @SerializedName("top")
    public int top;

    @SerializedName("right")
    public int right;

    @SerializedName("bottom")
    public int bottom;

    @SerializedName("logo")
    public PtImage mLogo;

    @SerializedName("price_info")
    public PriceInfo priceInfo;

    /**
     * The price band drawn over the image: price in cents, text colour and the band's gradient colours.
     */
    public static class PriceInfo extends MineBexBaseModel {
        @SerializedName("price")
        public int price;

        @SerializedName("font_color")
        public String fontColor;

        @SerializedName("bg_start_color")
        public String bgStartColor;

        @SerializedName("bg_end_color")
        public String bgEndColor;
    }
}
