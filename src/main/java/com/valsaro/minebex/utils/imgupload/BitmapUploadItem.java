package com.valsaro.minebex.utils.imgupload;

import android.graphics.Bitmap;

/**
 * An upload model whose image is already in memory.
 */
public class BitmapUploadItem extends UploadModel {

    public Bitmap bitmap;

    public BitmapUploadItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
