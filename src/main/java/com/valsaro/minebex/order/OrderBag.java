package com.valsaro.minebex.order;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The shop's lucky red packet offered after an order: the entry image, the dialog's texts or
 * background image, the packet type (rp_type) and what is shared to hand it out.
 */
public class OrderBag extends MineBexBaseModel {

    @SerializedName("simg")
    public String simg;

    @SerializedName("back_img")
    public String back_img;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("bottom_text")
    public String bottom_text;

    @SerializedName("shop_id")
    public String shop_id;

    @SerializedName("rp_type")
    public int rp_type;

    @SerializedName("share_info")
    public ShareInfo share_info;

    public static class ShareInfo extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("link")
        public String link;

        @SerializedName("img")
        public String img;

        @SerializedName("icon")
        public String icon;
    }
}
