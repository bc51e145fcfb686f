/*
 * Groups four PromotionIconsModel tags (sku, selected sku, service and load) from the tags key of
 * PdtDetailDynamicInfo; any absent key leaves its field null.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.model.PromotionIconsModel;

public class PdtDetailDynamicTagInfo extends MineBexBaseModel {

    @SerializedName("sku_tag")
    public PromotionIconsModel mSkuTag;

    @SerializedName("sku_selected_tag")
    public PromotionIconsModel mSkuSelectedTag;

    @SerializedName("service_tag")
    public PromotionIconsModel mServiceTag;

    @SerializedName("load_tag")
    public PromotionIconsModel mLoadTag;
}
