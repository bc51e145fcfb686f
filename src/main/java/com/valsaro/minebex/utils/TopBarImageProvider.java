/*
 * Loads the top bar's middle icon as a bitmap. On success it sets the image view's width so the
 * icon keeps its aspect ratio at the view's current height, then shows the bitmap. The start and
 * failure callbacks do nothing, so a failed load leaves the view unchanged.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbview.topbar.ImageProvider;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;

public class TopBarImageProvider implements ImageProvider {
    @Override
    public void loadMiddleIcon(Context context, String url, int maxWidth, final ImageView imageView) {
        ImageLoader.with(context).load(url).asBitmap().into(new ImageLoaderListener() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String url, String e) {
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                if (result != null && result instanceof Bitmap) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    Bitmap bitmap = (Bitmap) result;
                    if (lp != null) {
                        // Multiplying before dividing keeps integer precision. Example: height 60
                        // with a 200 by 100 bitmap gives 60 * 200 / 100 = 120.
                        lp.width = lp.height * bitmap.getWidth() / bitmap.getHeight();
                    }
                    imageView.setLayoutParams(lp);
                    imageView.setImageBitmap((Bitmap) result);
                }
            }
        }).start();
    }
}
