package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * Switch for removing products repeated across pages of the home lists. Off unless the config
 * sends 1.
 */
public class UniqConfig {

    @SerializedName("home_uniq_flag")
    public int uniqFlag;

    public boolean uniqFlagOn() {
        return uniqFlag == 1;
    }
}
