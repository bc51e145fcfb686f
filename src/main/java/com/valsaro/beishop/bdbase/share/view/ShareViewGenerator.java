/*
 * Two entry points for a share view builder: share to the timeline, or offer to save to the album.
 */
package com.valsaro.beishop.bdbase.share.view;

import android.app.Activity;

import com.valsaro.beishop.bdbase.share.ShareInfo;

/**
 * 分享视图接口
 */
public interface ShareViewGenerator {
    void shareToTimeline(Activity activity, ShareInfo shareInfo);
    void shareToSaveAlbum(Activity activity, ShareInfo shareInfo);
}
