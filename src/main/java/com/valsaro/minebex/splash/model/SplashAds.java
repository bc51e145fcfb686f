package com.valsaro.minebex.splash.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

import java.util.List;

/**
 * The splash ads the server has for this launch; null or empty when there are none.
 */
public class SplashAds {
    @Expose
    @SerializedName("ads")
    public List<Ads> modelList;
}
