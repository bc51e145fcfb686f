package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to an atmosphere preview request: the atmosphere config as it will be at the time
 * asked for.
 */
public class AtmospherePreModel extends MineBexBaseModel {

    @SerializedName("conf")
    public BaseAtmosphereConfig.AtmosphereModel mConf;
}
