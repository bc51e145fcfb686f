/*
 * Gson model for one product entry in the shop product list responses. Each annotated field is
 * filled from the JSON key named in its @SerializedName. The entry nests commission details, a
 * title icon, replenish and share-board data, and a list of promotion icons. ProductListResult
 * holds these entries both in its shop_products list and inside each BrandItem.
 */
package com.valsaro.beishop.store.manager.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.replenish.model.ReplenishInfo;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;

import java.util.List;

public class ProductListModel extends MineBexBaseModel {

    @SerializedName("iid")
    public int iid;

    @SerializedName("product_id")
    public int productId;

    @SerializedName("title")
    public String title;

    @SerializedName("img")
    public String img;

    @SerializedName("price")
    public int price;

    @SerializedName("brand")
    public int brand;

    @SerializedName("commission")
    public CommissionModel mCommissionInfo;

    @SerializedName("benefit_color")
    public String mCommissionColor;

    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    @SerializedName("product_status")
    public int productStatus;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("target")
    public String target;

    public boolean hasReplenished;
    @SerializedName("replenish")
    public ReplenishInfo mReplenishInfo;

    @SerializedName("product_count")
    public int productCount;

    @SerializedName("share_board")
    public ShareNewInfo mShareBoard;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    public int position;
    public int leftPadding;
    public int rightPadding;

    /**
     * Non-static inner model for the "commission" object: a text description together with an
     * integer value.
     */
    public class CommissionModel extends MineBexBaseModel {

        /**
         * 佣金文字描述
         */
        @Expose
        @SerializedName("commission_title")
        public String mDesc;

        /**
         * 佣金具体值
         */
        @Expose
        @SerializedName("commission_value")
        public int mValue;

    }


}
