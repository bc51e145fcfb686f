/*
 * One filter group: an id, a name, the current selection, and its choices. The choices can come
 * from one of three lists: property values, brands or categories. getValueList hands callers
 * whichever list is filled, typed only as ISearchFilterItem.
 */
package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.search.module.ISearchFilterItem;

import java.util.List;

public class SearchFilterProp extends MineBexBaseModel {
    @Expose
    @SerializedName("pid")
    public String mPid;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("selected_name")
    public String mSelectedName;

    @Expose
    @SerializedName("selected_id")
    public int mSelectedId;

    @Expose
    @SerializedName("prop_values")
    public List<SearchFilterPropValue> mPropValueList;

    public List<SearchFilterBrand> mBrandValueList;

    public List<SearchFilterCate> mCateValueList;

    /**
     * The three lists are checked in a fixed order: prop, brand, cate. If both the prop and brand
     * lists are set, the prop list wins and the brand list is not returned. The result is null
     * when all three are null.
     */
    public List<? extends ISearchFilterItem> getValueList() {
        if (mPropValueList != null) {
            return mPropValueList;
        }
        if (mBrandValueList != null) {
            return mBrandValueList;
        }
        if (mCateValueList != null) {
            return mCateValueList;
        }
        return null;
    }
}
