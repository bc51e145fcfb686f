package com.valsaro.beishop.bdbase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Watermarks for the pictures a user saves or shares: a text mark (the member id, a tag), drawn
 * at the bottom right of each picture.
 */
public class BdBitmapUtils {

    private static final float MARK_WIDTH_RATIO = 0.4f;
    private static final float MARK_MARGIN_RATIO = 0.03f;
    private static final float TEXT_SIZE_SP = 14f;

    public interface OnWaterMarkSaveListener {
        void onSaveSucceeded(List<String> files);

        void onSaveFailed(Throwable e);
    }

    /**
     * The marks for a text: the text in white with a dark shadow. Empty for an empty text.
     */
    public static List<WaterMark> createWaterMarks(Context context, String text) {
        return createWaterMarks(context, text, null);
    }

    /**
     * The marks for a text with an icon (for example the shop's logo) in front of it.
     */
    public static List<WaterMark> createWaterMarks(Context context, String text, Bitmap icon) {
        List<WaterMark> marks = new ArrayList<>();
        if (TextUtils.isEmpty(text) && icon == null) {
            return marks;
        }
        marks.add(new WaterMark(drawMark(context, text, icon), MARK_WIDTH_RATIO, MARK_MARGIN_RATIO));
        return marks;
    }

    /**
     * A copy of the source with the marks drawn over it; the source itself when there is nothing
     * to draw, null for a null source.
     */
    public static Bitmap addWaterMarks(Bitmap source, List<WaterMark> marks) {
        if (source == null || marks == null || marks.isEmpty()) {
            return source;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return source;
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        int width = result.getWidth();
        int height = result.getHeight();
        for (WaterMark mark : marks) {
            if (mark == null || mark.bitmap == null || mark.bitmap.getWidth() == 0) {
                continue;
            }
            float markWidth = Math.min(width * mark.widthRatio, mark.bitmap.getWidth() * 2f);
            float markHeight = markWidth * mark.bitmap.getHeight() / mark.bitmap.getWidth();
            float margin = width * mark.marginRatio;
            RectF dst = new RectF(width - margin - markWidth, height - margin - markHeight,
                    width - margin, height - margin);
            canvas.drawBitmap(mark.bitmap, null, dst, paint);
        }
        return result;
    }

    /**
     * Loads each picture (a url or a file path), marks it and saves it as a JPEG in the app's
     * cache, off the main thread. The listener hears on the main thread, with the saved files in
     * the order of the paths.
     */
    public static void saveWaterMarkedImages(final Activity activity, final List<String> paths,
                                             final List<WaterMark> marks, final OnWaterMarkSaveListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> files = new ArrayList<>();
                try {
                    File dir = new File(context.getCacheDir(), "watermarked");
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    long stamp = System.currentTimeMillis();
                    for (int i = 0; i < (paths == null ? 0 : paths.size()); i++) {
                        Bitmap bitmap = Glide.with(context).asBitmap().load(paths.get(i)).submit().get();
                        Bitmap marked = addWaterMarks(bitmap, marks);
                        File file = new File(dir, stamp + "_" + i + ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            marked.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                        files.add(file.getAbsolutePath());
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSaveSucceeded(files);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSaveFailed(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static Bitmap drawMark(Context context, String text, Bitmap icon) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setShadowLayer(2f, 1f, 1f, Color.argb(128, 0, 0, 0));
        String label = text == null ? "" : text;
        Rect bounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), bounds);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        int padding = (int) (textSize / 4);
        int iconSize = icon == null ? 0 : textHeight;
        int gap = icon == null || label.isEmpty() ? 0 : padding;
        int width = Math.max(1, iconSize + gap + (int) Math.ceil(textPaint.measureText(label)) + padding * 2);
        int height = textHeight + padding * 2;
        Bitmap mark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mark);
        if (icon != null) {
            canvas.drawBitmap(icon, null, new RectF(padding, padding, padding + iconSize, padding + iconSize),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        canvas.drawText(label, padding + iconSize + gap, padding - metrics.ascent, textPaint);
        return mark;
    }
}
