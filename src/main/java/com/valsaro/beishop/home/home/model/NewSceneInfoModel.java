package com.valsaro.beishop.home.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Scene block of the home header with a quality-goods area and a live area, each shaped like an
 * area of the V3 scene block.
 */
public class NewSceneInfoModel extends MineBexBaseModel {

    @SerializedName("quality_items")
    public SceneInfoV3Model.AreaData mQualityItems;

    @SerializedName("live_items")
    public SceneInfoV3Model.AreaData mLiveItems;
}
