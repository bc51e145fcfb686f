package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a page reports about the items it shows: their ids and tracking data.
 */
public class PageToStringHelpClass extends MineBexBaseModel {

    @SerializedName("ids")
    public String ids;

    @SerializedName("track_data")
    public String track_data;
}
