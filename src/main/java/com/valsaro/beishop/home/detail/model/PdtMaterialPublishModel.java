package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;

/**
 * A material draft kept on the device for one product: its text, its images joined into one
 * string or its video, and when it was saved (millis), by which the oldest draft is dropped.
 */
public class PdtMaterialPublishModel extends MineBexBaseModel {

    @SerializedName("product_id")
    public String productId;

    @SerializedName("share_desc")
    public String shareDesc;

    @SerializedName("share_imgs")
    public String shareImgs;

    @SerializedName("video_info")
    public BdPublishImgInfo videoInfo;

    @SerializedName("gmt_time")
    public long gmtTime;
}
