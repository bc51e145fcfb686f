package com.valsaro.beishop.home.detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * How a material is synced to the user's community album: either a page to open (target), or,
 * without one, the material (parentId) is posted to the album directly.
 */
public class SyncMomentInfoBean extends MineBexBaseModel {

    @SerializedName("parent_id")
    public String parentId;

    @SerializedName("target")
    public String target;
}
