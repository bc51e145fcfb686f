package com.valsaro.beishop.bdbase.utils;

import android.graphics.Bitmap;

/**
 * One mark drawn over a saved or shared image: its picture, and where and how large it goes,
 * relative to the image it marks.
 */
public class WaterMark {

    /**
     * The mark's picture.
     */
    public final Bitmap bitmap;

    /**
     * The mark's width as a share of the marked image's width (its height keeps the picture's
     * aspect ratio).
     */
    public final float widthRatio;

    /**
     * The gap to the image's right and bottom edges, as a share of the image's width.
     */
    public final float marginRatio;

    public WaterMark(Bitmap bitmap, float widthRatio, float marginRatio) {
        this.bitmap = bitmap;
        this.widthRatio = widthRatio;
        this.marginRatio = marginRatio;
    }
}
