/*
 * Gson response for one page of favorited products. It carries a success flag, the page, the
 * items, has_more for paging, the filter categories and the content to show when the list is
 * empty. GetCollectionProductPresenter reads mSuccess and mHasMore from it.
 */
package com.valsaro.beishop.mine.collection.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CollectionProductList extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("message")
    public boolean mMessage;
    @SerializedName("page")
    public String mPage;
    @SerializedName("favor_items")
    public List<CollectionItem> mItems;
    @SerializedName("has_more")
    public boolean mHasMore;
    /**
     * 类目类型
     */
    @SerializedName("search_lists")
    public List<CategoryInfo> mCategoryInfos;

    @SerializedName("empty_page_info")
    public EmptyPageInfo mCollectionEmptyPageInfo;
}
