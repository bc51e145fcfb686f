package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The dialog comparing the shopkeeper levels' prices of a product: title, description, an
 * optional content line, one row per level (the user's own level marked), and a button with its
 * target.
 */
public class PdtVipTipsDialogModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("content")
    public String mContent;

    @SerializedName("detail")
    public List<TipsDetail> mDetail;

    @SerializedName("btn")
    public String mBtn;

    @SerializedName("target")
    public String mTarget;

    public static class TipsDetail extends MineBexBaseModel {

        /**
         * The level's name.
         */
        @SerializedName("title")
        public String mTitle;

        @SerializedName("desc")
        public String mDesc;

        /**
         * In cents.
         */
        @SerializedName("price")
        public int mPrice;

        @SerializedName("is_self")
        public boolean mIsSelf;
    }
}
