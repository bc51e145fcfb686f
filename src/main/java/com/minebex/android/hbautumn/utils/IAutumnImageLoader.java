package com.minebex.android.hbautumn.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Hook the host app implements to do the actual loading. AutumnImageLoader forwards each call to
 * it unchanged.
 */
public interface IAutumnImageLoader {

    /**
     * load image into ImageView
     *
     * @param targetImageView target ImageView
     * @param imageUrl        image url
     */
    void loadImage(ImageView targetImageView, String imageUrl);

    /**
     * load image into ImageView, alternative loading mode
     *
     * @param targetImageView target ImageView
     * @param imageUrl        image url
     */
    void loadImageInView(ImageView targetImageView, String imageUrl);

    /**
     * load image into the view
     *
     * @param targetView your target view
     * @param imageUrl        image url
     */
    void loadImage(View targetView, String imageUrl);

    /**
     * load image with a context only
     *
     * @param context  context
     * @param imageUrl image url
     */
    void loadImage(Context context, String imageUrl);

    /**
     * load image and report the Bitmap through AtmnImageListener
     *
     * @param context  context
     * @param imageUrl image url
     * @param listener result listener
     */
    void loadImage(Context context, String imageUrl, AutumnImageLoader.AtmnImageListener listener);


}
