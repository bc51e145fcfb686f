package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A picture offered in the material picker, and whether the user picked it.
 */
public class MaterialChoosePic extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("is_selected")
    public boolean isSelected;
}
