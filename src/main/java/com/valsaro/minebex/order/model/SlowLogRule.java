package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The slow-logistics rule shown in SlowTipsDialogFragment: a title, the rule text and a notice.
 */
public class SlowLogRule extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("context")
    public String mContext;

    @Expose
    @SerializedName("notice")
    public String mNotice;
}
