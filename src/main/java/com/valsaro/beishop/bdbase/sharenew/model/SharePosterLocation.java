package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Where the poster goes among the shared pictures: its place (counted from 1) when there are
 * exactly total pictures.
 */
public class SharePosterLocation extends MineBexBaseModel {
    @SerializedName("location")
    private int mLocation;

    @SerializedName("total")
    private int mTotal;

    public int getmLocation() {
        return mLocation;
    }

    public int getmTotal() {
        return mTotal;
    }
}
