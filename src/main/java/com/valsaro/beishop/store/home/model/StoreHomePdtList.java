/*
 * Holds one page of the store home product list as parsed by Gson. It carries status fields,
 * paging fields (total_count, page, has_more), heading texts and the item_list of StoreHomePdtItem
 * entries.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 商品列表
 */
public class StoreHomePdtList extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("user_login_type")
    public int mUserLoginType;

    @SerializedName("total_count")
    public int mTotalCount;

    @SerializedName("page")
    public int mPage;

    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("sub_title")
    public String mSubTitle;

    @SerializedName("motivational_txt")
    public String mMotivationalTxt;


    /**
     * Null when the key is missing; each element is a StoreHomePdtItem.
     */
    @Expose
    @SerializedName("item_list")
    public List<StoreHomePdtItem> mList;

    /**
     * Stays "" when the key is absent, but becomes null if the response sends null.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
}
