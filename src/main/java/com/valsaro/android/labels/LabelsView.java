package com.valsaro.android.labels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.android.labels.span.ColorTextSpan;

/**
 * A title with labels in front: text labels drawn as colored tags, image labels loaded through
 * the given ImageLoader, and the title label as plain text.
 */
public class LabelsView extends TextView {

    /** Loads the image of an image label; the callback may come on any thread. */
    public interface ImageLoader {
        void loadImage(Context context, String url, Callback callback);

        interface Callback {
            void onLoaded(Bitmap bitmap);
        }
    }

    private static final int DEFAULT_TAG_COLOR = Color.parseColor("#E31436");
    private static final String IMAGE_PLACEHOLDER = "\uFFFC";

    private int generation;

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the labels; images appear as they load (a later call drops pending ones). */
    public void label(ImageLoader loader, Labels labels) {
        final int current = ++generation;
        final SpannableStringBuilder text = new SpannableStringBuilder();
        if (labels == null || labels.getLabels() == null) {
            setText(text);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(3 * density);
        int margin = Math.round(4 * density);
        for (Label label : labels.getLabels()) {
            if (label == null || !label.isDisplay()) {
                continue;
            }
            if (label.isTitle()) {
                if (label.content != null) {
                    text.append(label.content);
                }
            } else if (label.isImage()) {
                if (loader == null || TextUtils.isEmpty(label.content)) {
                    continue;
                }
                final int start = text.length();
                text.append(IMAGE_PLACEHOLDER).append(' ');
                final int width = Math.round(label.width * density);
                final int height = Math.round(label.height * density);
                loader.loadImage(getContext(), label.content, new ImageLoader.Callback() {
                    @Override
                    public void onLoaded(final Bitmap bitmap) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (current != generation || bitmap == null) {
                                    return;
                                }
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                                int h = height > 0 ? height : Math.round(getTextSize());
                                int w = width > 0 ? width : Math.round(h * bitmap.getWidth() / (float) Math.max(1, bitmap.getHeight()));
                                drawable.setBounds(0, 0, w, h);
                                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, start + 1,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                setText(text);
                            }
                        });
                    }
                });
            } else if (!TextUtils.isEmpty(label.content)) {
                int start = text.length();
                text.append(label.content);
                ColorTextSpan.Builder builder = new ColorTextSpan.Builder()
                        .setFgColor(parseColor(label.color, DEFAULT_TAG_COLOR))
                        .enableFgColor(true)
                        .setRoundCorner(2 * density)
                        .setPadding(padding, 0, padding, 0)
                        .setMargin(0, 0, margin, 0);
                if (!TextUtils.isEmpty(label.bgColor)) {
                    builder.setBgColor(parseColor(label.bgColor, Color.TRANSPARENT)).enableBgColor(true);
                }
                text.setSpan(builder.build(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
