/*
 * Lazily creates one 1x1 white RGB_565 bitmap and hands the same object to every caller as a
 * placeholder.
 */
package com.valsaro.minebex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 提供一个白色的 1x1 Bitmap，用作占位图
 */
public final class WhiteBitmap {

    private static final int SIZE = 1;
    private static Bitmap bitmap;

    private WhiteBitmap() {
    }

    public static Bitmap getWhiteBitmap() {
        if (bitmap == null) {
            synchronized (WhiteBitmap.class) {
                // Checked again under the lock so that two threads racing past the first test
                // build it only once.
                if (bitmap == null) bitmap = createWhiteBitmap();
            }
        }
        return bitmap;
    }

    private static Bitmap createWhiteBitmap() {
        try {
            Bitmap bmp = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.RGB_565);
            new Canvas(bmp).drawColor(Color.WHITE);
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure null is returned and bitmap stays null, so the next getWhiteBitmap call
            // tries again.
            return null;
        }
    }
}
