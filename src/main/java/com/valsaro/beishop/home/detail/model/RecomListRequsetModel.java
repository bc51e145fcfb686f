/*
 * Holds the parsed response for related items. Gson fills iid and title by field name, and fills
 * the page_track_data and recom_items keys into the annotated fields as a string and a
 * RecomItemModel list.
 */
package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.request.RecomItemModel;

import java.util.List;

public class RecomListRequsetModel extends MineBexBaseModel {

    public int iid;
    @SerializedName("page_track_data")
    public String mPageTrackData;
    public String title;
    @SerializedName("recom_items")
    public List<RecomItemModel> mRecomItemModels;
}
