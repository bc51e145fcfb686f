/*
 * Builds the recommendation list request and decodes the response into the nested
 * RecommondListInfo. Each setter stores one parameter and returns this, so calls chain after the
 * constructor. The response model carries a title, the page number, has-more and success flags,
 * the items and tracking data.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.List;

/**
 * Description : 详情页底部 - 大家都在看
 */
public class RecommondListRequet extends BaseApiRequest<RecommondListRequet.RecommondListInfo> {
    public RecommondListRequet() {
        setApiMethod("beidian.recom.list.get");
    }

    public RecommondListRequet setIids(String iids) {
        mUrlParams.put("iids", iids);
        return this;
    }

    public RecommondListRequet setSceneId(String sceneId) {
        mUrlParams.put("scene_id", sceneId);
        return this;
    }

    public RecommondListRequet setPageNum(int pagenum) {
        mUrlParams.put("page_num", pagenum);
        return this;
    }

    public RecommondListRequet setPageSize(int pagesize) {
        // Unlike the other three setters, this one puts page_size into mEntityParams rather than
        // mUrlParams.
        mEntityParams.put("page_size", pagesize);
        return this;
    }

    public static class RecommondListInfo extends MineBexBaseModel {
        @SerializedName("recom_title")
        public String mRecomTitle;
        @SerializedName("page_num")
        public int mPageNum;
        @SerializedName("has_more")
        public boolean mHasMore;
        @SerializedName("is_success")
        public boolean mSuccess;
        @SerializedName("recom_items")
        public List<RecommendItemInfo> mRecomItems;
        @SerializedName("page_track_data")
        public String mPageTrackData = "";
    }
}
