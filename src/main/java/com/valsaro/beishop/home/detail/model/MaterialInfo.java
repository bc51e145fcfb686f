/*
 * Gson model for a material (shared post) item on the timeline. It implements BottomView for the
 * common bottom bar. Its share id arrives as a string: getBizId returns it unchanged, and
 * getShareId parses it to an int. It also carries a title icon, a relation tag, a repurchase tag
 * and recall-user data. The recall data has no JSON mapping and is set only through its setter.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class MaterialInfo extends BaseTimeLineModel implements BottomView {

    /**
     * 标题标签
     */
    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;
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
    @SerializedName("share_id")
    public String mShareId;
    /**
     * 备注
     */
    @SerializedName("share_desc")
    public String mShareDesc;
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
     * 是否有回流入口
     */
    public boolean hasBackFlow;

    /**
     * 关联tag
     */
    @SerializedName("relation_tag")
    public String mRelationTag;

    /**
     * 推荐tag
     */
    @SerializedName("recommend_tag")
    public String mRecommendTag;

    /**
     * 召回用户信息
     */
    private UserRecallData mUserRecallData;
    /**
     * 复购
     */
    @SerializedName("repurchase_tag")
    public String mRepurchaseTag;

    /**
     * 朋友圈同步信息
     */
    @SerializedName("sync_moment_info")
    public SyncMomentInfoBean mSyncMomentInfo;

    /**
     * mUserRecallData has no SerializedName and is private, so it is filled only here after
     * parsing, not from the response.
     */
    public void setUserRecallData(UserRecallData userRecallData) {
        mUserRecallData = userRecallData;
    }

    public UserRecallData getUserRecallData() {
        return mUserRecallData;
    }

    @Override
    public int getShareId() {
        // The id starts at 0 and is parsed only when the string is non-empty, so a null or ""
        // share id gives 0. For example, "123" gives 123. A value that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        int shareId = 0;
        if (!TextUtils.isEmpty(mShareId)) {
            shareId = Integer.valueOf(mShareId);
        }
        return shareId;
    }

    @Override
    public void setLikeCount(String count) {
        mLikeTimes = count;
    }

    @Override
    public String getLikeCount() {
        // A null or empty like count is shown as "0". The share and save getters return their raw
        // fields.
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
        // Returns the raw share id string, which may be null, while getShareId returns its parsed
        // int form.
        return mShareId;
    }

    @Override
    public String getShareDesc() {
        // Returns the share note from "share_desc". MaterialCircleInfo always returns "" here
        // instead.
        return mShareDesc;
    }

    @Override
    public String getRelationTag() {
        // Returns the "relation_tag" value, which may be null. MaterialCircleInfo always returns
        // "".
        return mRelationTag;
    }

    @Override
    public String getNickName() {
        return mNick;
    }

    @Override
    public boolean isVideoType() {
        // Counts as a video only when video info exists and has a non-empty URL.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    @Override
    public boolean isImgType() {
        // True when the image list is non-null and has at least one entry.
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
        // Always reports the material type, regardless of whether the item holds video or images.
        return BottomView.TYPE_MATERIAL;
    }
}
