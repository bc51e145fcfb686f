package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.android.labels.LabelsView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;

/**
 * Loads the image labels of a LabelsView through ImageLoader; a failed load hands null.
 */
public class LabelImageLoader implements LabelsView.ImageLoader {

    @Override
    public void loadImage(Context context, String url, final Callback callback) {
        ImageLoader.with(context).load(url).asBitmap().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                callback.onLoaded(result instanceof Bitmap ? (Bitmap) result : null);
            }

            @Override
            public void onLoadFailed(View view, String url, String failReason) {
                callback.onLoaded(null);
            }
        }).fetch();
    }
}
