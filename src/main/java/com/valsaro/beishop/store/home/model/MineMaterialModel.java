/*
 * Gson fills one shared material entry from JSON: item ids and price, poster and share data, video
 * fields and display text. The list screen also uses the local listType to choose how each entry
 * is shown. Column and channel ids are added for saved items.
 */
package com.valsaro.beishop.store.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

import java.util.ArrayList;

public class MineMaterialModel extends MineBexBaseModel {

    @SerializedName("pid")
    public int pid;
    @SerializedName("iid")
    public int iid;
    @SerializedName("price")
    public int price;
    @SerializedName("nick")
    public String nick;
    @SerializedName("cms")
    public int cms;
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("avatar")
    public String avatar;
    /**
     * The JSON key img fills the list imgs. A missing key gives null, not an empty list.
     */
    @Expose
    @SerializedName("img")
    public ArrayList<String> imgs;
    @Expose
    @SerializedName("jump_target")
    public String jumpTarget;
    @Expose
    @SerializedName("type")
    public int type;   //消息类型：1-朋友圈消息；2-专栏消息（消息卡片）；3-话集消息（消息卡片）
    @Expose
    @SerializedName("share_num")
    public int shareNum;
    /**
     * The key target decodes into a SharePosterTarget object here, whereas MaterialCicleInfoModel
     * reads target as a plain String.
     */
    @Expose
    @SerializedName("target")
    public SharePosterTarget mTarget; //分享图海报链接数据
    @Expose
    @SerializedName("share_time")
    public String shareTime;
    @Expose
    @SerializedName("share_num_desc")
    public String shareNumDesc; //带单位的分享人次描述，比如 33万+人次
    @Expose
    @SerializedName("remark")
    public String remark;  //消息备注，替代分享文字描述myMoment.text
    @Expose
    @SerializedName("video")
    public String video;
    @Expose
    @SerializedName("video_cover")
    public String videoCover;
    @Expose
    @SerializedName("tag")
    public String tag;
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("share_time_desc")
    public String mShareTime;  // 带单位的分享时刻描述，比如 昨天13:43分享

    //本地自己定义数据类型的值，方便在列表中区分那个位置显示什么数据
    public int listType = 0;  // 0日常分享 1 沉淀定义 2 今日分享
    //沉淀附加信息（专栏id/专栏名称/话集id/话集名称）
    @SerializedName("channel_id")
    public int mChannelId;
    @SerializedName("column_id")
    public int mColumnId;

}
