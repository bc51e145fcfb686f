/*
 * Gson-mapped shared material entry that carries product, sharer, share status, ranking and
 * counter data, plus image URLs and an optional video. Through ListModel, getList turns the image
 * URL strings into PdtMaterialImageModel items for list display. isVideoType decides whether the
 * entry counts as video.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.ArrayList;
import java.util.List;

public class PdtMaterialModel extends MineBexBaseModel implements ListModel<PdtMaterialImageModel> {

    @SerializedName("event_id")
    public int eventId;
    @SerializedName("iid")
    public int iid;
    @SerializedName("is_fqb_material")
    public boolean isFqbMaterial;
    @SerializedName("fqb_material_text")
    public String fqbMaterialText;
    @SerializedName("reward_title")
    public String rewardTitle;
    @SerializedName("reward_text")
    public String rewardText;
    @SerializedName("used_text")
    public String usedText;
    /**
     * A numeric status code; the text to display comes separately in shareStatusDesc.
     */
    @SerializedName("share_status")
    public int mShareStatus;
    @SerializedName("need_forward")
    public boolean needForward;
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("member_id")
    public String mMemberId;
    @SerializedName("share_id")
    public int shareId;
    @Expose
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("nick")
    public String nick;
    @SerializedName("share_desc")
    public String shareDesc;
    //发表时间 时间戳
    @SerializedName("gmt_create")
    public long gmtCreate;
    //时间格式化的字符串
    @SerializedName("gmt_create_desc")
    public String time;
    @SerializedName("reject_reason")
    public String rejectReason;
    @SerializedName("product_id")
    public int productId;
    /**
     * The "item" object carries its own event_id, iid and product_id, so these ids can appear both
     * here and in the nested product.
     */
    @SerializedName("item")
    public ProductInfo productInfo;
    @SerializedName("share_sort")
    public int shareSort;
    @SerializedName("share_imgs")
    public List<String> shareImgList;//分享图
    @SerializedName("share_info")
    public ShareInfo shareInfo;
    @SerializedName("share_status_desc")
    public String shareStatusDesc;
    @SerializedName("enable_delete")
    public boolean enableDelete;//是否显示删除按钮
    @SerializedName("enable_edit")
    public boolean enableEdit;//是否显示编辑按钮
    @SerializedName("ranking_title")
    public String rankingTitle;
    @SerializedName("ranking_text")
    public String rankingText;
    /**
     * Unlike the string counters on PostInfo and RateInfo, these counts are ints and default to 0
     * when absent.
     */
    @SerializedName("share_record")
    public ShareRecord shareRecord;

    @SerializedName("temai_time_desc")
    public String temaiTimeDesc;//特卖时间描述

    @SerializedName("video_info")
    public MaterialVideoInfo videoInfo;

    @SerializedName("icon_images")
    public List<IconPromotion> iconImages;

    public boolean isTextDescStateExpand = false;

    /**
     * Builds a new list that wraps each share image URL in order. For example, two URLs give two
     * image models. When shareImgList is null or empty it returns null, not an empty list, so
     * callers must check for null.
     */
    @Override
    public List<PdtMaterialImageModel> getList() {
        if (shareImgList != null && !shareImgList.isEmpty()) {
            ArrayList<PdtMaterialImageModel> list = new ArrayList<>();
            for (String imgUrl : shareImgList) {
                // A null URL in the list is passed to the constructor unchanged.
                list.add(new PdtMaterialImageModel(imgUrl));
            }
            return list;
        }
        return null;
    }

    /**
     * Counts as video only when videoInfo exists and its videoUrl is non-empty, so a video_info
     * object with a blank URL is not treated as video.
     */
    public boolean isVideoType() {
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    public static class ShareRecord {
        //分享次数
        @SerializedName("share_times")
        public int shareTimes;
        //保存次数
        @SerializedName("save_times")
        public int saveTimes;
    }
}
