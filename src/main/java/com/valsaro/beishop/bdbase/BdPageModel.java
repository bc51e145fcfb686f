package com.valsaro.beishop.bdbase;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One page of a paged list answer. Subclasses hand their items to the list through getList;
 * PageRecycleController stops paging once has_more is false.
 */
public abstract class BdPageModel<T> extends MineBexBaseModel implements ListModel<T> {

    @SerializedName("has_more")
    public boolean mHasMore;
}
