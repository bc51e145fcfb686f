package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

/**
 * A word recommended when a search finds nothing. It is an ad entry (a tap searches for its title)
 * that shows its key as the label.
 */
public class SearchCommonWord extends Ads {

    @Expose
    @SerializedName("key")
    public String mKey;
}
