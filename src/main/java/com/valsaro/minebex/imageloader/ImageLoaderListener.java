package com.valsaro.minebex.imageloader;

import android.view.View;

/**
 * Told when an image request starts, and whether it ended with a result (a Bitmap or a Drawable,
 * as the request asked for) or failed, with the reason.
 */
public interface ImageLoaderListener {

    void onLoadStarted(View view);

    void onLoadSuccessed(View view, String url, Object result);

    void onLoadFailed(View view, String url, String failReason);
}
