package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Suggestions for the typed text, also the stored form of the search history. A redirect URL
 * sends the search straight to a page instead.
 */
public class SearchSuggestResult extends MineBexBaseModel {

    @SerializedName("items")
    public List<SearchSuggestItem> mSearchSuggestItems;

    @SerializedName("redirect_url")
    public String redirectUrl;

    @SerializedName("page_track_data")
    public String mPageTrackData;
}
