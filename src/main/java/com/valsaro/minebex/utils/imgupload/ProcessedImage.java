package com.valsaro.minebex.utils.imgupload;

import android.graphics.Bitmap;

/**
 * An image made ready for upload.
 */
public class ProcessedImage {

    public Bitmap bitmap;

    public ProcessedImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
