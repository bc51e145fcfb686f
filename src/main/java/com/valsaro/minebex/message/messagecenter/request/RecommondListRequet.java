/*
 * Builds a paged request for a recommendation list, and RecommondListInfo is the Gson shape of its
 * reply. The constructor tags the request with the signed-in user's encoded id. Callers then set
 * the scene, page number and page size, and pageNum keeps the last page number set so it can be
 * read back.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.Base64Utils;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;

import java.util.List;

/**
 * 推荐列表
 */
public class RecommondListRequet extends BaseApiRequest<RecommondListRequet.RecommondListInfo> {

  public static final int INITIAL_PAGE = 0;
  public int pageNum = INITIAL_PAGE;

  public RecommondListRequet setSceneId(String sceneId) {
    mUrlParams.put("scene_id", sceneId);
    return this;
  }

  public RecommondListRequet() {
    setApiMethod("beidian.recom.list.get");
    // The uid becomes its decimal string, and the bytes of that string are Base64-encoded. A uid
    // of 0 adds no xid parameter.
    int uid = AccountManager.getUser().mUId;
    if (uid != 0) {
      mUrlParams.put("xid", Base64Utils.encode(Integer.toString(uid).getBytes()));
    }
  }

  public RecommondListRequet setPageNum(int pageNum) {
    this.pageNum = pageNum;
    mUrlParams.put("page_num", pageNum);
    return this;
  }

  /**
   * page_num goes into the URL, but page_size goes into the entity parameters.
   */
  public RecommondListRequet setPageSize(int pageSize) {
    mEntityParams.put("page_size", pageSize);
    return this;
  }

  public static class RecommondListInfo extends MineBexBaseModel {

    @SerializedName("is_success")
    public boolean mSuccess;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("recom_title")
    public String mRecomTitle;
    @SerializedName("page_num")
    public int mPageNum;
    @SerializedName("recom_items")
    public List<RecommendItemInfo> mRecomItems;
    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    public List<RecommendItemInfo> getList() {
      return mRecomItems;
    }
  }
}
