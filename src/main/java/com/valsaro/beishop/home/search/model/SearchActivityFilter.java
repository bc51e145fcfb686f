package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A sale-event filter on the search result bar: its name, an icon for each state, whether it is
 * selected now, and the value sent back in filter_activities when it is.
 */
public class SearchActivityFilter extends MineBexBaseModel {

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("select_icon")
    public String mSelectIcon;

    @Expose
    @SerializedName("selected_icon")
    public String mSelectedIcon;

    @Expose
    @SerializedName("selected")
    public boolean mSelected;

    @Expose
    @SerializedName("values")
    public String values;
}
