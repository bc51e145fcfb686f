/*
 * Stand-in for the ColorTextView library (library.colortextview.view.ColorTextView): a TextView
 * that shows a row of tags in front of its text. The tags come as a JSON array of
 * {"type", "body", "bg_color", "color"}: a tag whose body is an image URL is drawn as that image
 * (loaded through the BitmapQueryFactory), any other tag as its body text in "color" on a
 * rounded "bg_color" background.
 */
package library.colortextview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorTextView extends AppCompatTextView {

    private int bindId;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the tags of tagsJson (may be null) followed by text. Image tags appear once their
     * bitmaps arrive; a later call replaces everything.
     */
    public void setColorText(BitmapQueryFactory factory, String tagsJson, String text) {
        final int id = ++bindId;
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tagsJson)) {
            try {
                JSONArray tags = new JSONArray(tagsJson);
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject tag = tags.optJSONObject(i);
                    if (tag == null) {
                        continue;
                    }
                    String body = tag.optString("body", tag.optString("img", ""));
                    if (TextUtils.isEmpty(body)) {
                        continue;
                    }
                    final int start = builder.length();
                    if (body.startsWith("http") || body.startsWith("//")) {
                        builder.append("\uFFFC ");
                        final String url = body.startsWith("//") ? "https:" + body : body;
                        if (factory != null) {
                            factory.queryBitmap(url, new BitmapQueryFactory.Callback() {
                                @Override
                                public void onBitmap(Bitmap bitmap) {
                                    if (bitmap == null || id != bindId) {
                                        return;
                                    }
                                    Drawable d = new BitmapDrawable(getResources(), bitmap);
                                    int h = Math.round(getTextSize());
                                    int w = bitmap.getHeight() > 0 ? h * bitmap.getWidth() / bitmap.getHeight() : h;
                                    d.setBounds(0, 0, w, h);
                                    SpannableStringBuilder current = new SpannableStringBuilder(getText());
                                    if (current.length() > start) {
                                        current.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), start, start + 1,
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        setText(current);
                                    }
                                }
                            });
                        }
                    } else {
                        builder.append(body);
                        builder.setSpan(new TagSpan(parseColor(tag.optString("bg_color"), Color.RED),
                                        parseColor(tag.optString("color"), Color.WHITE)),
                                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(" ");
                    }
                }
            } catch (JSONException ignored) {
                // Not a tag list: the text shows alone.
            }
        }
        if (text != null) {
            builder.append(text);
        }
        setText(builder);
    }

    private static int parseColor(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A tag: its text in textColor on a rounded rectangle of bgColor. */
    private static final class TagSpan extends ReplacementSpan {
        private final int bgColor;
        private final int textColor;

        TagSpan(int bgColor, int textColor) {
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            float pad = paint.getTextSize() / 4;
            return Math.round(paint.measureText(text, start, end) + 2 * pad);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            float pad = paint.getTextSize() / 4;
            float width = paint.measureText(text, start, end) + 2 * pad;
            int oldColor = paint.getColor();
            paint.setColor(bgColor);
            Paint.FontMetrics fm = paint.getFontMetrics();
            RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
            canvas.drawRoundRect(rect, pad, pad, paint);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + pad, y, paint);
            paint.setColor(oldColor);
        }
    }
}
