package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to a share views request: the share board to show.
 */
public class ShareViewInfo extends MineBexBaseModel {
    @SerializedName("share_info")
    public ShareNewInfo mShareNewInfo;
}
