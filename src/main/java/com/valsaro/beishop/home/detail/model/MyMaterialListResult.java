/*
 * Paged Gson result for a user's material list. It implements ListModel, so list code reads the
 * items from "material_items" through getList. Besides the items, it carries counts and titles for
 * three material groups (my, accepted and fqb), an empty-state payload, a has-more flag, and data
 * for a ranking view: user info, inspire info and a list of number labels.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class MyMaterialListResult extends PagedModel implements ListModel<PdtMaterialModel> {

    @SerializedName("empty_info")
    public EmptyStateInfo emptyInfo;

    /**
     * This is the list getList exposes. It can be null when the response has no "material_items".
     */
    @SerializedName("material_items")
    public List<PdtMaterialModel> itemList;

    @SerializedName("message")
    public String message;

    @SerializedName("title")
    public String title;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("success")
    public boolean success;

    /**
     * Each group has a count paired with a title; this pair covers "my" materials, followed by the
     * accepted and fqb groups.
     */
    @SerializedName("my_material_count")
    public int mMyMaterialCount;

    @SerializedName("my_material_title")
    public String mMyMaterialTitle;

    @SerializedName("accept_material_count")
    public int mAcceptMaterialCount;

    @SerializedName("accept_material_title")
    public String mAcceptMaterialTitle;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("fqb_material_count")
    public int fqbMaterialCount;

    @SerializedName("fqb_material_title")
    public String fqbMaterialTitle;

    /*素材排行榜的用户信息*/
    @SerializedName("user_info")
    public UserInfo userInfo;
    @SerializedName("inspire_info")
    public InspireInfo inspireInfo;

    @SerializedName("material_num_info")
    public List<MaterialNumInfo> materialNumInfos;

    /**
     * Returns the list field itself, not a copy, so changes made through the returned list change
     * this result.
     */
    @Override
    public List<PdtMaterialModel> getList() {
        return itemList;
    }

    /**
     * Avatar, shop name and shop info, filled from "user_info".
     */
    public static class UserInfo {
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("shop_name")
        public String shopName;
        @SerializedName("shop_info")
        public String shopInfo;
    }

    /**
     * A label with a value. num is a string, so it is shown as given and never parsed.
     */
    public static class MaterialNumInfo {
        @SerializedName("text")
        public String text;
        @SerializedName("num")
        public String num;
    }
}
