/*
 * Gson-mapped description of one share target: icon, link, title, description, images and button
 * labels. It also carries a request target, the poster data for the hybrid_alert case,
 * mini-program routing values, two button labels, the source link and custom tracking key-value
 * pairs.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;
import java.util.Map;

public class SharePlatform extends MineBexBaseModel {
    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("link")
    public String link;
    @Expose
    @SerializedName("share_icon")
    public String shareIcon;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("images")
    public List<String> images;
    @Expose
    @SerializedName("platform")
    public String platform;
    @Expose
    @SerializedName("btn_title")
    public String btnTitle;
    @Expose
    @SerializedName("target")
    public SharePosterTarget target;
    @SerializedName("weex_snapshot")
    public SharePosterInfo weexSnapshot;//hybrid_alert场景的海报数据
    /**
     * An int, so a missing key reads as 0.
     */
    @SerializedName("mini_program_type")
    public int miniProgramType; // 小程序环境
    @SerializedName("mini_program_id")
    public String miniProgramId; // 小程序原始id
    @SerializedName("mini_program_path")
    public String miniProgramPath; // 小程序路径
    @SerializedName("btn_left_text")
    public String btnLeftText; // 左按钮文案
    @SerializedName("btn_right_text")
    public String btnRightText; // 右按钮文案
    @SerializedName("origin_link")
    public String originLink; // 原始链接
    /**
     * The JSON key is "kvs"; it stays null when the key is absent.
     */
    @SerializedName("kvs")
    public Map<String,String> analyseKV; // 自定义埋点需要的数据
}
