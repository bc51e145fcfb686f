/*
 * Two callbacks for a bitmap download: one on success with the image, one on failure.
 */
package com.valsaro.beishop.home.detail.listener;

import android.graphics.Bitmap;

public interface OnBitmapDownloadListener {
    public void onBitmapDownloaded(Bitmap bitmap);

    public void onBitmapDownloadFailed();
}
