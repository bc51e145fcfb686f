package com.valsaro.minebex.imageloader;

import android.widget.ImageView;

/** An image request ready to run: into() shows the image in the view. */
public abstract class ImageRequest {

    public abstract void into(ImageView view);
}
