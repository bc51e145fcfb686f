/*
 * Paged Gson result for the shop product list, with share data, shop info, a partner flag and the
 * user's brands attached. BdPageModel reads the page's items through getList, which returns the
 * shop_products array. Each BrandItem carries its own ProductListModel items and share info.
 */
package com.valsaro.beishop.store.manager.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.BdPageModel;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.store.home.model.ShopInfoModel;

import java.util.List;

/**
 * 描述：商品列表
 */
public class ProductListResult extends BdPageModel<ProductListModel> {

    @SerializedName("share_board")
    public ShareNewInfo shareBoard;

    @SerializedName("share_info")
    public ShareInfo shareInfo;

    @SerializedName("shop_info")
    public ShopInfoModel shopInfo;

    @SerializedName("shop_products")
    public List<ProductListModel> mShopProducts;

    @SerializedName("is_user_partner")
    public boolean isUserPartner;

    @SerializedName("my_brands")
    public List<BrandItem> mJoinBrands;

    /**
     * Returns the parsed shop_products list itself, so the paging base sees the shop products. The
     * value is null when the response has no shop_products key.
     */
    @Override
    public List<ProductListModel> getList() {
        return mShopProducts;
    }

    /**
     * Declares no fields, so an instance of it carries no data of its own.
     */
    public static class EmptyBrandModel {
    }

    /**
     * Holds one string in value, which is set only through the constructor.
     */
    public static class TextHolder {
        public String value;

        public TextHolder(String value) {
            this.value = value;
        }
    }

    /**
     * One entry of my_brands, holding brand identity, display fields, a star level with its
     * description, and the brand's own product list.
     */
    public static class BrandItem {
        @SerializedName("brand_id")
        public int brandId;
        @SerializedName("logo")
        public String logo;
        @SerializedName("name")
        public String name;
        @SerializedName("jump_url")
        public String jumpUrl;
        @SerializedName("brand_desc")
        public String brandDesc;
        @SerializedName("star_level")
        public int starLevel;
        @SerializedName("star_level_desc")
        public String starLevelDesc;
        @SerializedName("items")
        public List<ProductListModel> items;

        @SerializedName("share_info")
        public ShareInfo shareInfo;
    }
}
