package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * How many materials the user has published, as the text shown on the "my materials" label.
 */
public class MyMaterialCountModel extends MineBexBaseModel {

    @SerializedName("my_material_num")
    public String myMaterialNum;
}
