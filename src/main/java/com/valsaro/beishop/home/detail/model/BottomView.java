/*
 * A shared accessor contract for timeline items that show a bottom bar of like, share, save and
 * publicity counts along with share data. It lets one view bind several item kinds. Most counts
 * are passed as strings; the publicity count is an int.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.beishop.bdbase.share.ShareInfo;

import java.util.List;

public interface BottomView {

    /**
     * These are the values getBizType returns. The same strings are repeated as type constants on
     * PdtMaterialListResult.PostItem.
     */
    String TYPE_POST = "post";
    String TYPE_MATERIAL = "material";
    String TYPE_RATE = "rate";
    String TYPE_MATERIAL_CIRCLE = "material_circle"; //朋友圈素材文案

    int getShareId();

    void setLikeCount(String count);

    String getLikeCount();

    void setShareCount(String count);

    String getShareCount();

    void setSaveCount(String count);

    ShareInfo getShareInfo();

    String getSaveCount();

    boolean isLike();

    void setLike(boolean isLike);

    String getMemberId();

    List<String> getImgs();

    String getBizId();

    String getNickName();

    boolean isVideoType();

    boolean isImgType();

    String getBizType();

    String getShareDesc();

    String getRelationTag();

    void setPublicityCount(int count);

    int getPublicityCount();

    /**
     * Returns the moment-sync data, which implementations read from the "sync_moment_info" JSON
     * key.
     */
    SyncMomentInfoBean getSyncMomentMap();
}
