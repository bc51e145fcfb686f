package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import java.util.List;

/**
 * A row of the share board with the platforms to share to.
 */
public class ShareTemplatePlatform extends MineBexBaseModel {
    @SerializedName("share_platforms")
    public List<SharePlatform> sharePlatforms;
}
