package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PagedModel extends MineBexBaseModel {

    /**
     * 当前页码，从 1 开始
     */
    @SerializedName("page")
    public int mPage;
}
