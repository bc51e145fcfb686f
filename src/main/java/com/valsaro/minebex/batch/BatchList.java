/*
 * Gson model of one page of batch items: paging data (page, page_size, total_count, count,
 * has_more), a show_up_shelf flag and the item list.
 */
package com.valsaro.minebex.batch;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.CommissionModel;

import java.util.List;

public class BatchList extends MineBexBaseModel {
    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("show_up_shelf")
    public boolean showUpShelf;

    @SerializedName("items")
    public List<BatchItem> items;

    @SerializedName("page")
    public int page;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("total_count")
    public int totalCount;

    @SerializedName("count")
    public int count;

    /**
     * One entry of items; every field except selected carries an explicit JSON key.
     */
    public static class BatchItem {
        @SerializedName("iid")
        public int iid;

        @SerializedName("title")
        public String title;

        @SerializedName("sub_desc")
        public String subDesc;

        @SerializedName("share_link")
        public String shareLink;

        @SerializedName("price")
        public int price;

        @SerializedName("shopkeeper_price")
        public int shopkeeperPrice;

        @SerializedName("origin_price")
        public int originPrice;

        @SerializedName("sort")
        public int sort;

        @SerializedName("white_img")
        public String whiteImage;

        @SerializedName("sold_num")
        public int soldNum;

        @SerializedName("stock")
        public int stock;

        /**
         * Defaults to 0 when the key is absent. As a boxed Long it can still hold null, so it
         * needs a null check before unboxing.
         */
        @SerializedName("gmt_begin")
        public Long gmtBegin = 0L;

        @SerializedName("commission")
        public CommissionModel commission;

        /**
         * Not annotated, so Gson maps it under its own field name, "selected"; it starts as false.
         */
        public boolean selected;
    }
}
