package com.valsaro.beishop.home.home.homedialog.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One home dialog: its type picks the callback (DialogCallbackFactory) and the info of that type
 * carries what the dialog shows. The infos without a model of their own are kept as raw JSON.
 */
public class HomeDialogModel extends MineBexBaseModel {

    @SerializedName("type")
    public String mType;

    @SerializedName("id")
    public String mId;

    /**
     * Days between two shows of the same dialog; 0 or less shows it every time.
     */
    @SerializedName("interval")
    public int mInterval = 1;

    @SerializedName("image_info")
    public ImageDialogModel mImageInfo;

    @SerializedName("weex_info")
    public WeexDialogModel mWeexInfo;

    @SerializedName("coupon_info")
    public JsonObject mCouponInfo;

    @SerializedName("fans_coupon_info")
    public JsonObject mFansCouponInfo;

    @SerializedName("double_commission_info")
    public JsonObject mDoubleCommissionInfo;

    @SerializedName("home_guide_info")
    public JsonObject mHomeGuideInfo;

    @SerializedName("rebuy_info")
    public JsonObject mRebuyInfo;
}
