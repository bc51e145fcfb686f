/*
 * Plain Gson model for the custom_info block on the shipment page: a show flag, a description, an
 * avatar, button text and a scene type, mapped by @SerializedName without @Expose or a base model.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;

public class WeChatPromotionCustomInfo {
    @SerializedName("is_show")
    public boolean isShow;
    @SerializedName("custom_desc")
    public String customDesc;
    //客服头像
    @SerializedName("kf_avatar")
    public String kfAvatar;
    //按钮文案
    @SerializedName("button_desc")
    public String buttonDesc;
    @SerializedName("scene_type")
    public int sceneType;
}
