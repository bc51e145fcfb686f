/*
 * Pairs a bitmap upload item with a file name: the bitmap goes to the parent constructor and the
 * name is stored as given.
 */
package com.valsaro.beishop.bdbase.model;

import android.graphics.Bitmap;

import com.valsaro.minebex.utils.imgupload.BitmapUploadItem;

public class NamedBitmapUpload extends BitmapUploadItem {

    public String fileName;

    public NamedBitmapUpload(Bitmap bitmap, String fileName) {
        super(bitmap);
        this.fileName = fileName;
    }
}
