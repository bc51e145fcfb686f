package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to a home atmosphere strip preview request: the strip as it will be at the time asked
 * for.
 */
public class CurrentAtmospherePreModel extends MineBexBaseModel {

    @SerializedName("current_atmosphere")
    public BdCurrentAtmosphereModel currentAtmosphereModel;
}
