package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide for new sellers on the product detail page: a list of cards, each of type 1 (a
 * person with an HTML line and, maybe, a sun picture) or type 2 (a person, title, subtitle, the
 * steps to take and a button with its target).
 */
public class NewSellerGuideModel extends MineBexBaseModel {

    @SerializedName("data")
    public NewSellerGuideData data;

    public static class NewSellerGuideData extends MineBexBaseModel {

        @SerializedName("guide_infos")
        public List<NewSellerGuideStep> mGuideInfos;
    }

    public static class NewSellerGuideStep extends MineBexBaseModel {

        @SerializedName("type")
        public int mType;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("nick")
        public String nick;

        @SerializedName("desc")
        public String desc;

        @SerializedName("show_sun_img")
        public boolean showSunImg;

        @SerializedName("title")
        public String title;

        @SerializedName("subtitle")
        public String subtitle;

        @SerializedName("steps")
        public ArrayList<String> steps;

        @SerializedName("button_title")
        public String buttonTitle;

        @SerializedName("target")
        public String target;
    }
}
