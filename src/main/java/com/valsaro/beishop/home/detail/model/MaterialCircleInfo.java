/*
 * Gson model for a social-feed ("moment") material item. It implements BottomView, so the bottom
 * bar can show its likes, shares, saves and publicity count the same way as for other timeline
 * items. Its numeric material_circle_id serves as both the share id and, turned into a string, the
 * business id. Relation tag and share description are always empty here. The video and image type
 * checks look only at whether a video URL or at least one image is present.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

/**
 * 朋友圈素材文案
 */

public class MaterialCircleInfo extends BaseTimeLineModel implements BottomView {

    /**
     * 图片列表
     */
    @SerializedName("imgs")
    public List<String> mImgs;
    /**
     * 视频信息
     */
    @SerializedName("video_info")
    public MaterialVideoInfo videoInfo;
    /**
     * 分裂数
     */
    @SerializedName("publicity_times")
    public int mPublicityTimes;
    /**
     * 分享id
     */
    @SerializedName("material_circle_id")
    public int mMaterialCircleId;
    /**
     * 素材文案描述
     */
    @SerializedName("desc")
    public String mDesc;
    /**
     * 分享信息
     */
    @SerializedName("share_info")
    public ShareInfo mShareInfo;
    /**
     * 赞
     */
    @SerializedName("like_times")
    public String mLikeTimes;
    /**
     * 分享
     */
    @SerializedName("share_times")
    public String mShareTimes;
    /**
     * 收藏
     */
    @SerializedName("save_times")
    public String mSaveTimes;
    /**
     * 是否已经点赞
     */
    @SerializedName("has_like")
    public boolean hasLiked;
    /**
     * 是否展开
     */
    public boolean hasExpand;
    /**
     * id
     */
    @SerializedName("member_id")
    public String mMemberId;
    /**
     * 昵称
     */
    @SerializedName("nick")
    public String mNick;
    /**
     * 头像
     */
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * 推荐tag
     */
    @SerializedName("recommend_tag")
    public String mRecommendTag;
    /**
     * 朋友圈同步信息
     */
    @SerializedName("sync_moment_info")
    public SyncMomentInfoBean mSyncMomentInfo;

    /**
     * Returns the int id read from JSON directly. Nothing needs parsing, unlike MaterialInfo,
     * which keeps its share id as a string.
     */
    @Override
    public int getShareId() {
        return mMaterialCircleId;
    }

    @Override
    public void setLikeCount(String count) {
        mLikeTimes = count;
    }

    @Override
    public String getLikeCount() {
        // Both null and "" become "0", so the bar always shows a number for likes; share and save
        // counts below have no such default and may return null.
        return TextUtils.isEmpty(mLikeTimes) ? "0" : mLikeTimes;
    }

    @Override
    public void setShareCount(String count) {
        mShareTimes = count;
    }

    @Override
    public String getShareCount() {
        return mShareTimes;
    }

    @Override
    public void setSaveCount(String count) {
        mSaveTimes = count;
    }

    @Override
    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    @Override
    public String getSaveCount() {
        return mSaveTimes;
    }

    @Override
    public boolean isLike() {
        return hasLiked;
    }

    @Override
    public void setLike(boolean isLike) {
        hasLiked = isLike;
    }

    @Override
    public String getMemberId() {
        return mMemberId;
    }

    @Override
    public List<String> getImgs() {
        return mImgs;
    }

    @Override
    public String getBizId() {
        // Turns the int id into a string, so id 42 gives "42". An absent id gives "0", because the
        // int field defaults to 0.
        return String.valueOf(mMaterialCircleId);
    }

    @Override
    public String getNickName() {
        return mNick;
    }

    @Override
    public boolean isVideoType() {
        // Counts as a video only when video info exists and its URL is non-empty. A video object
        // with an empty URL does not count.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    @Override
    public boolean isImgType() {
        // True when at least one image URL is present. An item can be both a video type and an
        // image type, since the two checks are independent.
        return mImgs != null && mImgs.size() > 0;
    }

    @Override
    public void setPublicityCount(int count) {
        mPublicityTimes = count;
    }

    @Override
    public int getPublicityCount() {
        return mPublicityTimes;
    }

    @Override
    public SyncMomentInfoBean getSyncMomentMap() {
        return mSyncMomentInfo;
    }

    @Override
    public String getBizType() {
        // Reports the material_circle type, so shared bottom-bar code can tell this kind apart
        // from material, post and rate items.
        return BottomView.TYPE_MATERIAL_CIRCLE;
    }

    @Override
    public String getRelationTag() {
        // This item kind has no relation tag, so an empty string is returned rather than null.
        return "";
    }

    @Override
    public String getShareDesc() {
        // Returns an empty string rather than mDesc, so share flows reading getShareDesc get no
        // text from this item.
        return "";
    }
}
