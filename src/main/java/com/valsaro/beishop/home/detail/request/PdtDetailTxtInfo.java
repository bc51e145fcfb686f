/*
 * A color and text pair that PdtDetailDynamicInfo reads from its pre_promotion key.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtDetailTxtInfo extends MineBexBaseModel {


    @SerializedName("color")
    public String color;

    @SerializedName("text")
    public String text;
}
