package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A search suggestion or history entry: the keyword and where it comes from ("title", "category"
 * with its category ids, "brand" with its brand ids and target, or "history"), with the number of
 * matching products for titles.
 */
public class SearchSuggestItem extends MineBexBaseModel {

    @SerializedName("key")
    public String mKey;

    @SerializedName("source")
    public String mSource;

    @SerializedName("cids")
    public int[] mCids;

    @SerializedName("bids")
    public int[] mBids;

    @SerializedName("count")
    public int mCount;

    @SerializedName("target")
    public String mTarget;

    /**
     * The brand id of a "brand" suggestion.
     */
    @SerializedName("bid")
    public String mBid;

    @SerializedName("item_track_data")
    public String mItemTrackData;

    /**
     * The search channel a history entry was made in.
     */
    @SerializedName("channel_type")
    public String mChannelType;

    public SearchSuggestItem(String key) {
        this.mKey = key;
    }
}
