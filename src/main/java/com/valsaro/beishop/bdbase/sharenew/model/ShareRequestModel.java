package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to a share info request: whether it succeeded and the share board to show.
 */
public class ShareRequestModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("share_info")
    public ShareNewInfo shareInfo;
}
