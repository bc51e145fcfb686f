/*
 * Gson-mapped community post that implements BottomView. It exposes its counters, like state,
 * images, video and share data through that interface, so code written against BottomView can
 * handle it the same way as RateInfo. Like, save and share counts are held as strings, while the
 * publicity count is an int. getBizId and getBizType identify the item as the post id in text form
 * with the fixed type "post".
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class PostInfo extends BaseTimeLineModel implements BottomView {

    public static final String TYPE_IMG = "1";
    public static final String TYPE_VIDEO = "2";

    //id
    @SerializedName("post_id")
    public int mPostId;

    //昵称
    @SerializedName("nick")
    public String mNick;
    //头像
    @SerializedName("head_img")
    public String mHeadImg;
    /**
     * Kept apart from mHeadImg because it comes from a different key. Nothing in this class picks
     * one over the other.
     */
    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("member_id")
    public String mMemberId;

    /**
     * A numeric id held next to the string mMemberId; getMemberId returns only the string one.
     */
    @SerializedName("uid")
    public long  mUid;

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("summary")
    public String mSummary;

    //跳转的链接
    @SerializedName("target")
    public String mTarget;

    @SerializedName("relation_tag")
    public String mRelationTag;

    @SerializedName("repurchase_tag")
    public String mRepurchaseTag;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @SerializedName("imgs")
    public List<String> mImgs;

    @SerializedName("publicity_times")
    public int mPublicityTimes;

    @SerializedName("like_times")
    public String mLikeTimes;

    @SerializedName("save_times")
    public String mSaveTimes;

    @SerializedName("share_times")
    public String mShareTimes;

    @SerializedName("has_like")
    public boolean hasLiked;

    @SerializedName("intro")
    public String mIntro;

    @SerializedName("member_home_target")
    public String memberHomeTarget;

    //大图标
    @Expose
    @SerializedName("title_icon")
    public IconPromotion mTitleIcon;

    //视频信息
    @SerializedName("video_info")
    public MaterialVideoInfo videoInfo;

    //分享id
    @SerializedName("share_id")
    public int mShareId;

    //关注状态
    @SerializedName("follow_status")
    public int mFollowStatus;

    /**
     * Returns 0 when share_id is missing from the JSON.
     */
    @Override
    public int getShareId() {
        return mShareId;
    }

    @Override
    public void setLikeCount(String count) {
        mLikeTimes = count;
    }

    /**
     * Falls back to "0" when the like count is null or empty, so a missing like_times still shows
     * a number. The share and save getters below have no such fallback and can return null.
     */
    @Override
    public String getLikeCount() {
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
    public void setLike(boolean like) {
        hasLiked = like;
    }

    @Override
    public String getMemberId() {
        return mMemberId;
    }

    @Override
    public List<String> getImgs() {
        return mImgs;
    }

    /**
     * Converts the int id to text, so 123 becomes "123". A missing post_id gives "0", never null.
     */
    @Override
    public String getBizId() {
        return Integer.toString(mPostId);
    }

    /**
     * The summary text is what gets shared as the description.
     */
    @Override
    public String getShareDesc() {
        return mSummary;
    }

    @Override
    public String getRelationTag() {
        return mRelationTag;
    }

    @Override
    public String getNickName() {
        return mNick;
    }

    /**
     * Video only when video_info is present with a non-empty URL. This is independent of
     * isImgType, so a post can report both.
     */
    @Override
    public boolean isVideoType() {
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl);
    }

    @Override
    public boolean isImgType() {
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
    public String getBizType() {
        return "post";
    }

    /**
     * Always null for posts, so callers get no sync data from this type.
     */
    @Override
    public SyncMomentInfoBean getSyncMomentMap() {
        return null;
    }
}
