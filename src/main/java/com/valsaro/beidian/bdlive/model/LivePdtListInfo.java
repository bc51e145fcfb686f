/*
 * Gson model for one page of a live room's product list. It holds the items and the live id, the
 * paging fields has_more, page and page_size, and a success flag and message.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class LivePdtListInfo extends MineBexBaseModel {

    /**
     * Each element is a LivePdtListItem.
     */
    @SerializedName("live_items")
    public List<LivePdtListItem> liveItemList;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("page")
    public int page;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("live_id")
    public int liveId;

    @Expose
    public boolean success;

    @Expose
    public String message;
}
