/*
 * Gson model for a material summary: avatar URLs, share count text, a motivational line and a list
 * of MineMaterialModel entries, plus a link and its label. The lists stay null when their keys are
 * missing.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MaterialCicleInfoModel extends MineBexBaseModel {

    @SerializedName("avatars")
    public List<String> avatars;
    /**
     * This is a String here, while MineMaterialModel.shareNum is an int, so the two cannot be
     * copied across directly.
     */
    @SerializedName("share_num")
    public String shareNum;
    @SerializedName("motivational_txt")
    public String motivationalTxt;
    @SerializedName("material_lists")
    public List<MineMaterialModel> materialLists;

    //以下是物料库专有的字段
    @Expose
    @SerializedName("target")
    public String target;  //跳转到[我的素材]列表地址
    @Expose
    @SerializedName("target_name")
    public String targetName; //跳转链接的名称
}
