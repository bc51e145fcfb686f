package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A bordered block of the share board with a title and a description.
 */
public class ShareTemplateMultiText extends MineBexBaseModel {
    @SerializedName("title")
    public ShareTemplateText titleModel;

    @SerializedName("desc")
    public ShareTemplateText descModel;
}
