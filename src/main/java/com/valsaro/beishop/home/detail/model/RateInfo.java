/*
 * Gson-mapped product review that implements BottomView in the same way as PostInfo, so shared
 * bottom-bar code can drive likes, shares, saves and publicity on it. The differences from a post:
 * it never reports video, its share id is always 0, its biz id is the rate_id string taken as is,
 * and its share description is the review comment.
 */
package com.valsaro.beishop.home.detail.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public class RateInfo extends MineBexBaseModel implements BottomView {


    //评论id
    @SerializedName("rate_id")
    public String mRateId;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("member_id")
    public String mMemberId;

    @SerializedName("comment")
    public String mComment;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @SerializedName("sku_properties")
    public String mSkuProperties;

    /**
     * The star rating is kept as a string, not parsed into a number.
     */
    @SerializedName("rate_star")
    public String mRateStar;

    @SerializedName("has_like")
    public boolean hasLiked;

    @SerializedName("publicity_times")
    public int mPublicityTimes;

    @SerializedName("like_times")
    public String mLikeTimes;

    @SerializedName("share_times")
    public String mShareTimes;

    @SerializedName("save_times")
    public String mSaveTimes;

    @SerializedName("imgs")
    public List<String> mImgs;

    //相关标签
    @SerializedName("relation_tag")
    public String mRelationTag;

    //复购标签
    @SerializedName("repurchase_tag")
    public String mRepurchaseTag;

    @SerializedName("right_tag_img")
    public String mRightTagImg; //评论右下角小标签

    /**
     * title前的标签
     */
    @SerializedName("title_icon")
    @Expose
    public IconPromotion mTitleIcon;

    /**
     * Not part of the mapped keys. It starts false and is toggled at runtime.
     */
    public boolean hasExpand; //评论是否展开

    @Override
    public void setLikeCount(String count) {
        mLikeTimes = count;
    }

    /**
     * Returns "0" in place of a null or empty like count. For example, an absent like_times shows
     * as "0".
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
    public void setSaveCount(String saveCount) {
        mSaveTimes = saveCount;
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

    /**
     * Returned directly, so it is null when rate_id is missing, unlike PostInfo, which always
     * yields text.
     */
    @Override
    public String getBizId() {
        return mRateId;
    }

    /**
     * The review text doubles as the share description.
     */
    @Override
    public String getShareDesc() {
        return mComment;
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
     * Always false, because reviews map no video data. Only isImgType tells whether media exists.
     */
    @Override
    public boolean isVideoType() {
        return false;
    }

    /**
     * True only when at least one image URL is present.
     */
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
        return "rate";
    }

    /**
     * Always null; reviews carry no sync data.
     */
    @Override
    public SyncMomentInfoBean getSyncMomentMap() {
        return null;
    }

    /**
     * Fixed at 0 because no share id key is mapped for reviews.
     */
    @Override
    public int getShareId() {
        return 0;
    }
}
