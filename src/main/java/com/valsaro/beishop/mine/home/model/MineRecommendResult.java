/*
 * Gson model for one page of personal-center recommendations, filled from the response to
 * MineGetRecommendRequest.
 */
package com.valsaro.beishop.mine.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 个人中心推荐商品列表
 */
public class MineRecommendResult extends MineBexBaseModel {

    /**
     * Read with hasMore by callers to decide whether to request the next page.
     */
    @SerializedName("success")
    public boolean success;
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
    public List<MineRecommendItemInfo> mRecList;

}
