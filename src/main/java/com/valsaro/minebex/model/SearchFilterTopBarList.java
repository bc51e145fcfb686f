package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The options of the search filter bar, for ordinary and community searches.
 */
public class SearchFilterTopBarList extends MineBexBaseModel {

    @SerializedName("commons")
    public List<Common> commons;

    @SerializedName("quaners")
    public List<Common> quaners;
}
