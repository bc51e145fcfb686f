package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Response of the home tab request, also kept as JSON in the tab cache: the mart tabs in order.
 */
public class HomeTabModel extends MineBexBaseModel {

    @SerializedName("data")
    public List<MartTab> data;
}
