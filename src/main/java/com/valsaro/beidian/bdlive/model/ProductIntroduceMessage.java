/*
 * Chat message for a recommended product, adding title, integer price, image, cms and target.
 */
package com.valsaro.beidian.bdlive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductIntroduceMessage extends BaseLiveChatCustomMessage {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("image")
    public String mImg;

    /**
     * cms is an integer that arrives with no unit in this model.
     */
    @Expose
    @SerializedName("cms")
    public int mCms;

    @Expose
    @SerializedName("target")
    public String mTarget;

}
