/*
 * Static front for image loading that forwards each call to one registered IAutumnImageLoader;
 * setImageLoader must run before any load call, otherwise each load method logs an error and does
 * nothing.
 */
package com.minebex.android.hbautumn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class AutumnImageLoader {

    /**
     * Shared by all load methods; once it holds a non-null loader it is never replaced.
     */
    private static IAutumnImageLoader loader;

    /**
     * Callback for the listener overload of loadImage, receiving the Bitmap or a failure signal
     * from the registered loader.
     */
    public interface AtmnImageListener {
        void onLoadSuccess(Bitmap image);

        void onLoadFailed();
    }

    /**
     * Only the first non-null loader is kept and later calls are ignored, while a call with null
     * leaves the slot open for a later one.
     */
    public static void setImageLoader(IAutumnImageLoader imageLoader) {
        if (AutumnImageLoader.loader == null) {
            AutumnImageLoader.loader = imageLoader;
        }
    }

    public static void loadImage(ImageView imageView, String imageUrl) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadImage(imageView, imageUrl);
    }

    public static void loadImageInView(ImageView imageView, String imageUrl) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadImageInView(imageView, imageUrl);
    }

    public static void loadImage(View targetView, String imageUrl) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadImage(targetView, imageUrl);
    }

    public static void loadImage(Context context, String imageUrl) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadImage(context, imageUrl);
    }

    public static void loadImage(Context context, String imageUrl, AtmnImageListener listener) {
        if (loader == null) {
            Log.e("AutumnImageLoader", "Can not find an image loader");
            return;
        }
        loader.loadImage(context, imageUrl, listener);
    }
}
