package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of the brands the user collected, each with a few of its products.
 */
public class CollectionBrandList extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("brand_items")
    public List<BrandItemsBean> mBrandItems;

    public static class BrandItemsBean {
        @SerializedName("brand_id")
        public int mBrandId;

        @SerializedName("brand_name")
        public String mBrandName;

        @SerializedName("brand_logo")
        public String mBrandLogo;

        @SerializedName("target")
        public String mBrandTarget;

        @SerializedName("products")
        public List<ProductsBean> mProducts;

        public static class ProductsBean {
            @SerializedName("iid")
            public int mIid;

            @SerializedName("img")
            public String mImg;

            /**
             * In cents.
             */
            @SerializedName("price")
            public int mPrice;

            @SerializedName("target")
            public String mTarget;

            @SerializedName("commission")
            public Commission mCommission;
        }

        /**
         * What the user earns by selling the product: a label and an amount in cents.
         */
        public static class Commission {
            @SerializedName("desc")
            public String mDesc;

            @SerializedName("value")
            public int mValue;
        }
    }
}
