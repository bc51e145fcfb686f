package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The "put it on my shelf when I share" switch of the share board: the item, the label and whether it is on (status 1).
 */
public class ShareTemplateShelf extends MineBexBaseModel {
    @SerializedName("iid")
    public int iid;

    @SerializedName("text")
    public String text;

    @SerializedName("status")
    public int status;

    @SerializedName("is_mini_program_share")
    public boolean isMiniProgramShare;
}
