/*
 * Gson model for a page of generic recommendation items that can absorb later pages in place.
 */
package com.valsaro.beishop.mine.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.List;

public class RecommendResult extends MineBexBaseModel {

    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("recom_id")
    public String mRecomId;
    @SerializedName("recom_title")
    public String mTitle;
    @SerializedName("page_num")
    public int mPageNum;
    @SerializedName("page_track_data")
    public String pageTrackData;
    @SerializedName("recom_items")
    public List<RecommendItemInfo> mRecList;

    /**
     * Adopts the newer title and appends its items after the current ones. Both objects' mRecList
     * must be non-null; other fields stay as they were.
     */
    public void append(RecommendResult newResult) {
        mTitle = newResult.mTitle;
        mRecList.addAll(newResult.mRecList);
    }
}
