package com.valsaro.beishop.home.freetrial.model;

import com.valsaro.beishop.bdbase.model.BdPublishImgInfo;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

/**
 * The draft of a free-trial report, kept as JSON in the preferences: the trial it belongs to, the
 * pictures and video, both texts and the product's rating.
 */
public class FreeTrailUploadModel extends MineBexBaseModel {

    public String activityId;

    public ArrayList<BdPublishImgInfo> imgs;

    public BdPublishImgInfo videoInfo;

    public String materialContent;

    public String postContent;

    public int itemStar;
}
