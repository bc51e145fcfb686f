package com.valsaro.minebex.weex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;

/**
 * Fetches a picture for the engine (e.g. for a poster) through the app's ImageLoader and hands
 * the bitmap, or null on failure, to the callback.
 */
public class RequestBitmapAdapter {

    public interface OnBitmapListener {
        void onBitmap(String url, Bitmap bitmap);
    }

    public void requestBitmap(Context context, final String url, final OnBitmapListener listener) {
        ImageLoader.with(context).load(url).asBitmap().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String loadedUrl, Object result) {
                listener.onBitmap(url, result instanceof Bitmap ? (Bitmap) result : null);
            }

            @Override
            public void onLoadFailed(View view, String failedUrl, String failReason) {
                listener.onBitmap(url, null);
            }
        }).fetchBitmap();
    }
}
