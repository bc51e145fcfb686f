package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The self-selling price block of the share board: the suggested price, the user's own price, mark up and mark down, each with its bounds (cents), and the earnings title.
 */
public class ShareTemplateSelfSell extends MineBexBaseModel {
    @SerializedName("title")
    public TitleModel title;

    @SerializedName("suggest_price")
    public SuggestPrice suggestPrice;

    @SerializedName("custom_price")
    public PriceRange customPrice;

    @SerializedName("markup")
    public PriceRange markup;

    @SerializedName("markdown")
    public PriceRange markdown;

    @SerializedName("is_mini_program_share")
    public boolean isMiniProgramShare;

    @SerializedName("use_new_wxid")
    public boolean useNewWx;

    /**
     * The title: text, earnings in cents, the setting link with its name, and a guide text.
     */
    public static class TitleModel extends MineBexBaseModel {
        @SerializedName("text")
        public String text;

        @SerializedName("earnings")
        public int earnings;

        @SerializedName("target")
        public String target;

        @SerializedName("target_name")
        public String targetName;

        @SerializedName("guide_info")
        public String guideInfo;
    }

    /**
     * The suggested price in cents, and whether it is chosen.
     */
    public static class SuggestPrice extends MineBexBaseModel {
        @SerializedName("price")
        public int price;

        @SerializedName("selected")
        public boolean selected;
    }

    /**
     * A price the user enters: its hint, bounds in cents, and whether it is chosen.
     */
    public static class PriceRange extends MineBexBaseModel {
        @SerializedName("hint_price")
        public String hintPrice;

        @SerializedName("min_price")
        public int minPrice;

        @SerializedName("max_price")
        public int maxPrice;

        @SerializedName("selected")
        public boolean selected;
    }
}
