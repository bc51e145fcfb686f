/*
 * Aggregates the VIP home payload. It holds one field per section model, plus upper-right text and
 * link and a login-type code. Any section whose key is missing from the JSON stays null.
 */
package com.valsaro.beishop.discovery.vip.modle;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.discovery.vip.modle.TopImageInfoBean;

public class VipDataBean extends MineBexBaseModel {

    @SerializedName("ads_marketing")
    public AdsMarketingInfoBean adsMarketingInfo;

    @SerializedName("end_pop_info")
    public EndPopInfo endPopInfo;

    @SerializedName("item_material")
    public ItemMaterialBean itemMaterial;

    @SerializedName("join_task_pop_info")
    public JoinTaskPopInfo joinTaskPopInfo;

    @SerializedName("material_task_info")
    public MaterialTaskInfoBean materialTaskInfo;

    /**
     * Typed by the import as the TopImageInfoBean in the modle package, not the class of the same
     * name in the vip package.
     */
    @SerializedName("top_image_info")
    public TopImageInfoBean topImageInfo;

    @SerializedName("upper_right_desc")
    public String upperRightDesc;

    @SerializedName("upper_right_link")
    public String upperRightLink;

    @SerializedName("user_info")
    public UserInfoBean userInfo;

    /**
     * The only camelCase key in this model; the JSON must spell it "userLoginType" exactly, and a
     * missing key reads as 0.
     */
    @SerializedName("userLoginType")
    public int userLoginType;
}
