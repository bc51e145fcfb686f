/*
 * Maps a paged recommendation list response from JSON through Gson's @SerializedName keys. It
 * holds the item list under "recom_items", page tracking data, an optional factory outlet block
 * with logo, name, jump link and description, a has_more flag and a login type. getList hands the
 * item list to the ListModel consumer.
 */
package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class RecomListRequsetModel extends PagedModel implements ListModel<RecomItemModel> {
    @SerializedName("type")
    public String type;
    @SerializedName("title")
    public String title;
    @SerializedName("iid")
    public int iid;
    @SerializedName("recom_items")
    public List<RecomItemModel> mRecomItemModels;
    @SerializedName("page_track_data")
    public String mPageTrackData;
    @SerializedName("factory_outlet")
    public FactoryBean mFactoryBean;

    //是否有更多
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("user_login_type")
    public int userLoginType;

    public static class JumpInfosBean extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("target")
        public String mTarget;
    }

    public static class FactoryBean extends MineBexBaseModel {
        @SerializedName("logo")
        public String mLogo;
        @SerializedName("name")
        public String mName;
        @SerializedName("jump_infos")
        public JumpInfosBean mJumpInfos;
        @SerializedName("desc")
        public String mDesc;
    }

    /**
     * Returns the field itself, so the result is null when the JSON had no recom_items key, and
     * callers must handle that.
     */
    @Override
    public List<RecomItemModel> getList() {
        return mRecomItemModels;
    }
}
