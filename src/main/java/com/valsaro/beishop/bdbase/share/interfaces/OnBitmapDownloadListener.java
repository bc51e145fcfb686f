/*
 * Callback pair reporting whether a bitmap download produced a Bitmap or failed.
 */
package com.valsaro.beishop.bdbase.share.interfaces;

import android.graphics.Bitmap;

/**
 * 下载Bitmap回调
 */
public interface OnBitmapDownloadListener {
    void onDownloadSuccess(Bitmap bitmap);

    void onDownloadFailed();
}
