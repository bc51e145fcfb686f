/*
 * A welfare option in the search filter, handled through ISearchFilterItem. The title comes from
 * the name, the id from the wid, and the selected flag can be toggled.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.search.module.ISearchFilterItem;

public class SearchFilterWelfare extends MineBexBaseModel implements ISearchFilterItem {
    @Expose
    @SerializedName("wid")
    public int mWid;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("selected")
    public boolean mSelected;

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public boolean getSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean s) {
        mSelected = s;
    }

    /**
     * The wid is returned as the generic filter id.
     */
    @Override
    public int getId() {
        return mWid;
    }
}
