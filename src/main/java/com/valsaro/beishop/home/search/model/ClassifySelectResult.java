package com.valsaro.beishop.home.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The category page of search: the first-level categories (each with its second level), and the
 * keyword and hint for the search box above them.
 */
public class ClassifySelectResult extends MineBexBaseModel {

    @SerializedName("main_categorys")
    public List<ClassCategory> main_categorys;

    @SerializedName("keyword")
    public String keyword;

    @SerializedName("search_tip")
    public String search_tip;
}
