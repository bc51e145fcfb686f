package com.valsaro.beishop.bdbase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.minebex.AppGlobals;

import java.util.List;

/**
 * Web page snapshots.
 */
public class BitmapUtils {

    /**
     * Draws the whole page of the web view (not just what is on screen) into a bitmap, scaled by
     * the given factor; null when the page has no size or memory runs out.
     */
    public static Bitmap captureWebView(WebView webView, float scale) {
        if (webView == null) {
            return null;
        }
        int width = webView.getWidth();
        int height = (int) (webView.getContentHeight() * webView.getScale());
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (width * scale)),
                    Math.max(1, (int) (height * scale)), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.scale(scale, scale);
            webView.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The bitmap with the text watermark at its bottom right; the bitmap itself for an empty
     * text.
     */
    public static Bitmap addWatermark(Bitmap bitmap, String watermark) {
        if (bitmap == null || TextUtils.isEmpty(watermark)) {
            return bitmap;
        }
        List<WaterMark> marks = BdBitmapUtils.createWaterMarks(AppGlobals.getApplication(), watermark);
        return BdBitmapUtils.addWaterMarks(bitmap, marks);
    }
}
