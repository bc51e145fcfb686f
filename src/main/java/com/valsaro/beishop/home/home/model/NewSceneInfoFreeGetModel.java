package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * "Free get" tofu block of the home header: a left and a right side, each with a title, a sale
 * line, a target and its products.
 */
public class NewSceneInfoFreeGetModel extends MineBexBaseModel {

    @SerializedName("left")
    public NewSceneInfoFreeGetData mLeftData;

    @SerializedName("right")
    public NewSceneInfoFreeGetData mRightData;

    public static class NewSceneInfoFreeGetData extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("sale_info")
        public SaleInfo saleInfo;

        @SerializedName("target")
        public String target;

        @SerializedName("products")
        public List<NewFreeGetProduct> products;
    }

    public static class SaleInfo extends MineBexBaseModel {
        @SerializedName("desc")
        public String desc;

        @SerializedName("color")
        public String color;
    }

    public static class NewFreeGetProduct extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("desc")
        public String desc;

        @SerializedName("color")
        public String color;

        @SerializedName("background_color")
        public String backgroundColor;
    }
}
