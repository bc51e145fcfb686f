package com.valsaro.minebex.weex.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * The engine's image loader: Weex image components load through the app's ImageLoader.
 */
public class ImageAdapter {

    public void setImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        ImageLoader.with(view.getContext()).load(url).into(view);
    }
}
