/*
 * Gson model for a scene layout with one left block and a list of right blocks, each block kind
 * having its own bean type. The left block carries a title, an icon, a description, a label, a
 * background, a jump target, product items and countdown values. Each right block is a single
 * product with a title, price, image, item id and bubble type, and most nested holders pair a name
 * with a color string.
 */
package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SceneInfov4Model extends MineBexBaseModel {
    @SerializedName("left_block")
    public LeftBlockBean leftBlock;
    @SerializedName("right_block")
    public List<RightBlockBean> rightBlock;

    public static class LeftBlockBean extends MineBexBaseModel {

        @SerializedName("desc")
        public DescBean desc;
        @SerializedName("title")
        public String title;
        @SerializedName("bg_img")
        public String bgImg;
        @SerializedName("target")
        public String target;
        @SerializedName("label")
        public LabelBean label;
        @SerializedName("items")
        public List<ItemsBean> items;
        /**
         * Unlike the v5 model, countdowns here are bare Long values with no text or color, kept in
         * JSON order.
         */
        @SerializedName("count_down_list")
        public List<Long> countDownList;
        /**
         * The Java name titleImg reads the title_icon key. Its object maps icon to url and
         * icon_width and icon_height to int sizes, and missing sizes stay 0.
         */
        @SerializedName("title_icon")
        public TitleImgBean titleImg;

        public static class DescBean extends MineBexBaseModel{

            @SerializedName("name")
            public String name;
            @SerializedName("color")
            public String color;
        }

        public static class LabelBean extends MineBexBaseModel{

            @SerializedName("name")
            public String name;
            @SerializedName("color")
            public String color;
            @SerializedName("border_color")
            public String borderColor;
        }

        public static class TitleImgBean extends MineBexBaseModel{

            @SerializedName("icon")
            public String url;
            @SerializedName("icon_width")
            public int width;
            @SerializedName("icon_height")
            public int height;
        }

        public static class ItemsBean extends MineBexBaseModel{

            @SerializedName("img")
            public String img;
            /**
             * price uses the plain PriceInfo holder, while price_desc adds a strikethrough flag,
             * false when absent, to its name and color.
             */
            @SerializedName("price")
            public PriceInfo price;
            @SerializedName("price_desc")
            public PriceDescBean priceDesc;
            /**
             * Each item has its own iid and target, separate from the block-level target.
             */
            @SerializedName("iid")
            public int iid;
            @SerializedName("target")
            public String target;
            @SerializedName("bg_img")
            public String bgImg;
            /**
             * A plain class, unlike the other holders here, so it inherits nothing from
             * MineBexBaseModel.
             */
            public static class PriceInfo{

                @SerializedName("name")
                public String name;
                @SerializedName("color")
                public String color;
            }

            public static class PriceDescBean extends MineBexBaseModel{

                @SerializedName("name")
                public String name;
                @SerializedName("color")
                public String color;
                @SerializedName("strikethrough")
                public boolean strikethrough;
            }
        }
    }

    /**
     * A right block is one product. Its title and price use separate name-and-color holders that
     * read the same two keys.
     */
    public static class RightBlockBean extends MineBexBaseModel{

        @SerializedName("title")
        public TitleBean title;
        @SerializedName("bg_img")
        public String bgImg;
        @SerializedName("target")
        public String target;
        @SerializedName("price")
        public PriceBeanX price;
        @SerializedName("img")
        public String img;
        @SerializedName("iid")
        public int iid;
        /**
         * Only this field keeps the m prefix, and the int stays 0 when bubble_type is absent.
         */
        @SerializedName("bubble_type")
        public int mBubbleType;
        public static class TitleBean extends MineBexBaseModel{

            @SerializedName("name")
            public String name;
            @SerializedName("color")
            public String color;
        }
        public static class PriceBeanX extends MineBexBaseModel{

            @SerializedName("name")
            public String name;
            @SerializedName("color")
            public String color;
        }
    }
}
