package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;

import library.colortextview.view.BitmapQueryFactory;

/**
 * Loads the image tags of a ColorTextView through ImageLoader.
 */
public class BitmapQueryFactoryImpl implements BitmapQueryFactory {

    private final Context mContext;

    public BitmapQueryFactoryImpl(Context context) {
        mContext = context;
    }

    @Override
    public void queryBitmap(String url, final Callback callback) {
        ImageLoader.with(mContext).load(url).asBitmap().listener(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                callback.onBitmap(result instanceof Bitmap ? (Bitmap) result : null);
            }

            @Override
            public void onLoadFailed(View view, String url, String failReason) {
                callback.onBitmap(null);
            }
        }).fetch();
    }
}
