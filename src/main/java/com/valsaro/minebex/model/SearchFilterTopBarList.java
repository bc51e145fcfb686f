package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The options of the search filter bar, for ordinary and community searches.
 */
public class SearchFilterTopBarList extends MineBexBaseModel {

    @SerializedName("common")
    public List<Common> commons;

    @SerializedName("quaner")
    public List<Common> quaners;
}
