package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MartshowIndexFlingAdsSwitch extends MineBexBaseModel {
}
