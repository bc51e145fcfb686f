/*
 * An inline image drawable for a TextView, loaded from a URL and sized and styled from a JSON
 * object of CSS-like keys. applyAttributes turns width, height, margin, padding, border and
 * content mode into pixel fields and sets the bounds. loadImage records the text line height,
 * then, when the bitmap arrives, fills in any unset dimension from the bitmap's aspect ratio,
 * resets the bounds, builds the shader and asks the TextView to lay out and redraw again. draw
 * maps the bitmap into the content box with a scale-then-translate matrix, fills a rounded
 * rectangle with the bitmap shader and strokes an optional border.
 */
package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.minebex.android.hbautumn.utils.AutumnImageLoader;
import com.minebex.android.hbautumn.utils.StyleParser;
import com.minebex.android.hbautumn.utils.DimensionConverter;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class UrlBitmapDrawable extends BitmapDrawable {
    /**
     * Only SCALE_ASPECT_FIT is tested in draw; any other contentMode value, including an unknown
     * string, is drawn as aspect fill.
     */
    private static final String SCALE_ASPECT_FIT = "scale-aspect-fit";
    private static final String SCALE_ASPECT_FILL = "scale-aspect-fill";


    /**
     * Called only from onLoadSuccess, after the bounds and shader are set and a relayout has been
     * requested; a failed load never calls it.
     */
    public interface OnLoadListener {
        void onLoaded();
    }

    private OnLoadListener onLoadListener;

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    /**
     * Stays null until a load succeeds, and draw draws nothing while it is null.
     */
    private Bitmap bitmap;
    /**
     * Wraps the bitmap with CLAMP and is set on fillPaint, so filling a path in bitmap coordinates
     * paints the bitmap's own pixels.
     */
    private BitmapShader shader;
    /**
     * Box size in px without margins but with padding and border; -1 means the key was absent, and
     * onLoadSuccess may later fill it in from the bitmap.
     */
    private int width;
    private int height;
    /**
     * Density-scaled bitmap size; -1 after a null bitmap, and 0 before any load.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    // 所在文字的行高，图片总高度不足时用它撑开并垂直居中
    private int textHeight;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Clamped to zero or more in applyAttributes.
     */
    private int borderWidth = 0;
    /**
     * Eight values as x/y pairs for top-left, top-right, bottom-right and bottom-left, the order
     * Path.addRoundRect expects.
     */
    private float[] cornerRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    private String borderRadius = "";
    private String borderColor = "#000000";
    private String contentMode = SCALE_ASPECT_FILL;

    /**
     * In bitmap pixels, because draw concatenates the scale matrix before it adds this rectangle
     * to the path.
     */
    private RectF srcRect = new RectF(); // 位图中的源区域
    private Path clipPath = new Path(); // 绘制路径
    private RectF borderRect = new RectF(); // 边框矩形
    /**
     * Recomputed on each draw from cornerRadii and the current ratio.
     */
    private float[] strokeCornerRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint;
    private Matrix matrix;

    public UrlBitmapDrawable() {
        super();
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(StyleParser.parseColor(borderColor));

        matrix = new Matrix();
    }

    /**
     * A negative width is treated as unset. Width 100 with margins 5 and 10 gives 115; width -1
     * with bitmapWidth 200 gives 215; any other negative width, or -1 after a null bitmap, gives
     * 0. Before a load, bitmapWidth is still 0, so width -1 yields only the margins.
     */
    private int getTotalWidth() {
        if (width < 0) {
            if (width == -1 && bitmapWidth != -1) {
                return bitmapWidth + marginLeft + marginRight;
            } else {
                return 0;
            }
        } else {
            return width + marginLeft + marginRight;
        }
    }

    /**
     * Same rules as getTotalWidth, applied to height and the vertical margins.
     */
    private int getTotalHeight() {
        if (height < 0) {
            if (height == -1 && bitmapHeight != -1) {
                return bitmapHeight + marginTop + marginBottom;
            } else {
                return 0;
            }
        } else {
            return height + marginTop + marginBottom;
        }
    }

    /**
     * width and height are read in the callback, so applyAttributes should run before the load
     * finishes; otherwise both are still 0, which counts as set, not unset.
     */
    public void loadImage(final Context context, String url, final TextView textView) {

        // The ascent is negative, so this is the full line height: for example, ascent -30 and
        // descent 8 give 38.
        textHeight = textView.getPaint().getFontMetricsInt().descent - textView.getPaint().getFontMetricsInt().ascent;
        AutumnImageLoader.loadImage(context, url, new AutumnImageLoader.AtmnImageListener() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                UrlBitmapDrawable.this.bitmap = bitmap;

                if (UrlBitmapDrawable.this.bitmap != null) {
                    // getScaledWidth converts from the bitmap's density to the display's, so the
                    // sizes below are in screen pixels.
                    bitmapWidth = bitmap.getScaledWidth(context.getResources().getDisplayMetrics());
                    bitmapHeight = bitmap.getScaledHeight(context.getResources().getDisplayMetrics());
                } else {
                    bitmapWidth = -1;
                    bitmapHeight = -1;
                }

                // With both sizes unset, the natural size is used. With one unset, it follows the
                // aspect ratio with integer division: height 50 and a 200x100 bitmap give width
                // 100. The mode then becomes fit so the whole image is shown.
                if (width < 0 && height < 0) {
                    width = bitmapWidth;
                    height = bitmapHeight;
                } else if (width < 0) {
                    width = height * bitmapWidth / bitmapHeight;
                    contentMode = SCALE_ASPECT_FIT;
                } else if (height < 0) {
                    height = width * bitmapHeight / bitmapWidth;
                    contentMode = SCALE_ASPECT_FIT;
                }

                // The height is the larger of the text line and the image box, so a short image
                // still fills the line; draw centres it vertically.
                setBounds(0, 0, getTotalWidth(), textHeight > getTotalHeight() ? textHeight : getTotalHeight());
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                fillPaint.setShader(shader);

                // Asks the parent YogaLayout to invalidate the TextView's layout, since the span's
                // size has changed.
                if(textView.getParent() instanceof YogaLayout){
                    ((YogaLayout) textView.getParent()).invalidate(textView);
                }
                textView.requestLayout();
                textView.invalidate();

                if (onLoadListener != null) {
                    onLoadListener.onLoaded();
                }
            }

            // Left empty: the bounds stay as applyAttributes set them, and draw keeps returning
            // early because bitmap is null.
            @Override
            public void onLoadFailed() {

            }
        });

    }

    /**
     * The -autumn- prefixed key wins over the plain key for size, margin and padding, but the
     * plain key wins for border-width and border-radius. A missing width or height is reset to -1
     * on every call, while missing margins and padding keep their earlier values.
     */
    public void applyAttributes(Context context, JsonObject jsonObject) {

        if (jsonObject.has("-autumn-width") || jsonObject.has("width")) {
            String attr = jsonObject.has("-autumn-width") ? jsonObject.get("-autumn-width").getAsString() : jsonObject.get("width").getAsString();
            width = DimensionConverter.toPx(context, attr.trim());
        } else {
            width = -1;
        }
        if (jsonObject.has("-autumn-height") || jsonObject.has("height")) {
            String attr = jsonObject.has("-autumn-height") ? jsonObject.get("-autumn-height").getAsString() : jsonObject.get("height").getAsString();
            height = DimensionConverter.toPx(context, attr.trim());
        } else {
            height = -1;
        }

        // A string containing + - * or / is taken as one expression for all four sides, so a
        // negative value such as "-4" also goes this way. A space-separated string needs at least
        // four parts, in top, right, bottom, left order; with fewer, the margins are left
        // unchanged. An array uses the same index order.
        if (jsonObject.has("-autumn-margin") || jsonObject.has("margin")) {
            String marg = jsonObject.has("-autumn-margin") ? "-autumn-margin" : "margin";
            if (jsonObject.get(marg).isJsonPrimitive()) {
                String attr = jsonObject.get(marg).getAsString().trim();
                if (attr.contains("+") || attr.contains("-") || attr.contains("*") || attr.contains("/")) {
                    marginLeft = DimensionConverter.toPx(context, attr);
                    marginTop = DimensionConverter.toPx(context, attr);
                    marginRight = DimensionConverter.toPx(context, attr);
                    marginBottom = DimensionConverter.toPx(context, attr);
                } else if (attr.contains(" ")) {
                    String[] values = attr.split(" ");
                    if (values.length >= 4) {
                        marginTop = DimensionConverter.toPx(context, values[0]);
                        marginRight = DimensionConverter.toPx(context, values[1]);
                        marginBottom = DimensionConverter.toPx(context, values[2]);
                        marginLeft = DimensionConverter.toPx(context, values[3]);
                    }
                } else {
                    marginLeft = DimensionConverter.toPx(context, attr);
                    marginTop = DimensionConverter.toPx(context, attr);
                    marginRight = DimensionConverter.toPx(context, attr);
                    marginBottom = DimensionConverter.toPx(context, attr);
                }
            } else if (jsonObject.get(marg).isJsonArray()) {
                JsonArray attr = jsonObject.get(marg).getAsJsonArray();
                marginLeft = DimensionConverter.toPx(context, attr.get(3).getAsString());
                marginTop = DimensionConverter.toPx(context, attr.get(0).getAsString());
                marginRight = DimensionConverter.toPx(context, attr.get(1).getAsString());
                marginBottom = DimensionConverter.toPx(context, attr.get(2).getAsString());
            }
        }
        // Per-side keys run after the shorthand, so they override it.
        if (jsonObject.has("-autumn-margin-left")) {
            marginLeft = DimensionConverter.toPx(context, jsonObject.get("-autumn-margin-left").getAsString());
        } else if (jsonObject.has("margin-left")) {
            marginLeft = DimensionConverter.toPx(context, jsonObject.get("margin-left").getAsString());
        }
        if (jsonObject.has("-autumn-margin-top")) {
            marginTop = DimensionConverter.toPx(context, jsonObject.get("-autumn-margin-top").getAsString());
        } else if (jsonObject.has("margin-top")) {
            marginTop = DimensionConverter.toPx(context, jsonObject.get("margin-top").getAsString());
        }
        if (jsonObject.has("-autumn-margin-right")) {
            marginRight = DimensionConverter.toPx(context, jsonObject.get("-autumn-margin-right").getAsString());
        } else if (jsonObject.has("margin-right")) {
            marginRight = DimensionConverter.toPx(context, jsonObject.get("margin-right").getAsString());
        }
        if (jsonObject.has("-autumn-margin-bottom")) {
            marginBottom = DimensionConverter.toPx(context, jsonObject.get("-autumn-margin-bottom").getAsString());
        } else if (jsonObject.has("margin-bottom")) {
            marginBottom = DimensionConverter.toPx(context, jsonObject.get("margin-bottom").getAsString());
        }

        // Padding follows exactly the same shorthand and override rules as margin.
        if (jsonObject.has("-autumn-padding") || jsonObject.has("padding")) {
            String padd = jsonObject.has("-autumn-padding") ? "-autumn-padding" : "padding";
            if (jsonObject.get(padd).isJsonPrimitive()) {
                String attr = jsonObject.get(padd).getAsString().trim();
                if (attr.contains("+") || attr.contains("-") || attr.contains("*") || attr.contains("/")) {
                    paddingLeft = DimensionConverter.toPx(context, attr);
                    paddingTop = DimensionConverter.toPx(context, attr);
                    paddingRight = DimensionConverter.toPx(context, attr);
                    paddingBottom = DimensionConverter.toPx(context, attr);
                } else if (attr.contains(" ")) {
                    String[] values = attr.split(" ");
                    if (values.length >= 4) {
                        paddingTop = DimensionConverter.toPx(context, values[0]);
                        paddingRight = DimensionConverter.toPx(context, values[1]);
                        paddingBottom = DimensionConverter.toPx(context, values[2]);
                        paddingLeft = DimensionConverter.toPx(context, values[3]);
                    }
                } else {
                    paddingLeft = DimensionConverter.toPx(context, attr);
                    paddingTop = DimensionConverter.toPx(context, attr);
                    paddingRight = DimensionConverter.toPx(context, attr);
                    paddingBottom = DimensionConverter.toPx(context, attr);
                }
            } else if (jsonObject.get(padd).isJsonArray()) {
                JsonArray attr = jsonObject.get(padd).getAsJsonArray();
                paddingLeft = DimensionConverter.toPx(context, attr.get(3).getAsString());
                paddingTop = DimensionConverter.toPx(context, attr.get(0).getAsString());
                paddingRight = DimensionConverter.toPx(context, attr.get(1).getAsString());
                paddingBottom = DimensionConverter.toPx(context, attr.get(2).getAsString());
            }
        }
        if (jsonObject.has("-autumn-padding-left")) {
            paddingLeft = DimensionConverter.toPx(context, jsonObject.get("-autumn-padding-left").getAsString());
        } else if (jsonObject.has("padding-left")) {
            paddingLeft = DimensionConverter.toPx(context, jsonObject.get("padding-left").getAsString());
        }
        if (jsonObject.has("-autumn-padding-top")) {
            paddingTop = DimensionConverter.toPx(context, jsonObject.get("-autumn-padding-top").getAsString());
        } else if (jsonObject.has("padding-top")) {
            paddingTop = DimensionConverter.toPx(context, jsonObject.get("padding-top").getAsString());
        }
        if (jsonObject.has("-autumn-padding-right")) {
            paddingRight = DimensionConverter.toPx(context, jsonObject.get("-autumn-padding-right").getAsString());
        } else if (jsonObject.has("padding-right")) {
            paddingRight = DimensionConverter.toPx(context, jsonObject.get("padding-right").getAsString());
        }
        if (jsonObject.has("-autumn-padding-bottom")) {
            paddingBottom = DimensionConverter.toPx(context, jsonObject.get("-autumn-padding-bottom").getAsString());
        } else if (jsonObject.has("padding-bottom")) {
            paddingBottom = DimensionConverter.toPx(context, jsonObject.get("padding-bottom").getAsString());
        }

        if (jsonObject.has("border-width")) {
            borderWidth = DimensionConverter.toPx(context, jsonObject.get("border-width").getAsString());
        } else if (jsonObject.has("-autumn-border-width")) {
            borderWidth = DimensionConverter.toPx(context, jsonObject.get("-autumn-border-width").getAsString());
        }
        // A negative border width becomes 0, so no border is drawn.
        borderWidth = borderWidth <= 0 ? 0 : borderWidth;
        strokePaint.setStrokeWidth(borderWidth);

        if (jsonObject.has("border-radius")) {
            borderRadius = jsonObject.get("border-radius").getAsString().trim();
        } else if (jsonObject.has("-autumn-border-radius")) {
            borderRadius = jsonObject.get("-autumn-border-radius").getAsString().trim();
        }
        // parseFloatBox must return at least four radii, read as top-left, top-right, bottom-right
        // and bottom-left, and each one is doubled into an x/y pair.
        if (!TextUtils.isEmpty(borderRadius)) {
            float[] cornerRadius = StyleParser.parseFloatBox(borderRadius, context);
            cornerRadii = new float[]{cornerRadius[0], cornerRadius[0], cornerRadius[1], cornerRadius[1], cornerRadius[2], cornerRadius[2], cornerRadius[3], cornerRadius[3]};
        }

        if (jsonObject.has("border-color")) {
            borderColor = jsonObject.get("border-color").getAsString();
        }
        // Applied on every call, so the paint always matches borderColor, whose default is black.
        strokePaint.setColor(StyleParser.parseColor(borderColor));

        // Any string is accepted here, but onLoadSuccess may later force fit when only one
        // dimension was given.
        if (jsonObject.has("content-mode")) {
            contentMode = jsonObject.get("content-mode").getAsString();
        }
        // textHeight is still 0 if loadImage has not run yet, so only the image box counts at that
        // point.
        setBounds(0, 0, getTotalWidth(), textHeight > getTotalHeight() ? textHeight : getTotalHeight());
    }

    /**
     * Draws inside the bounds with the content box offset by margin, padding and border. For a
     * 100x80 box, padding 5 and border 2, the content is 86x66.
     */
    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        int rectW = width < 0 ? bitmapWidth : width;
        int rectH = height < 0 ? bitmapHeight : height;
        int contentW = rectW - paddingLeft - paddingRight;
        int contentH = rectH - paddingTop - paddingBottom;
        contentW -= borderWidth * 2;
        contentH -= borderWidth * 2;

        // Uses the same box height as getTotalHeight and is used only for vertical centring
        // against textHeight.
        int totalHeight = rectH + marginTop + marginBottom;

        float left = 0;
        float top = 0;
        float ratio = 1f;
        // Fit never upscales. With content 86x66 and a 200x100 bitmap, ratio = min(0.43, 0.66) =
        // 0.43, left = round(0) = 0 and top = round(11.5) = 12, and the whole bitmap is the
        // source.
        if (TextUtils.equals(SCALE_ASPECT_FIT, contentMode)) {
            if (bitmapWidth <= contentW && bitmapHeight <= contentH) {
                ratio = 1f;
            } else {
                ratio = Math.min(contentW * 1f / bitmapWidth, contentH * 1f / bitmapHeight);
            }
            left = Math.round((contentW - bitmapWidth * ratio) * 0.5f);
            top = Math.round((contentH - bitmapHeight * ratio) * 0.5f);
            srcRect.set(0, 0, bitmapWidth, bitmapHeight);
        } else {
            // Compares the aspect ratios by cross-multiplying. With a 200x100 bitmap and content
            // 86x66, 13200 > 8600, so the bitmap is wider: ratio 0.66, realSrcWidth 130, inset 35,
            // and left = 0.5 * (86 - 132) = -23. The negative offset cancels the scaled inset (35
            // * 0.66 ≈ 23), so the cropped middle starts at the content edge.
            if (bitmapWidth * contentH > contentW * bitmapHeight) {
                ratio = (float) contentH / (float) bitmapHeight;
                int realSrcWidth = contentW * bitmapHeight / contentH;
                int leftInset = (bitmapWidth - realSrcWidth) / 2;
                srcRect.set(leftInset, 0, realSrcWidth + leftInset, bitmapHeight);
                left = 0.5f * (contentW - bitmapWidth * ratio);
            } else {
                ratio = (float) contentW / (float) bitmapWidth;
                int realSrcHeight = contentH * bitmapWidth / contentW;
                int topInset = (bitmapHeight - realSrcHeight) / 2;
                srcRect.set(0, topInset, bitmapWidth, realSrcHeight + topInset);
                top = 0.5f * (contentH - bitmapHeight * ratio);
            }
        }

        // Moves from content-box coordinates to drawable coordinates.
        left += (marginLeft + paddingLeft + borderWidth);
        top += (marginTop + paddingTop + borderWidth);
        // Integer division centres the image in a taller text line: textHeight 38 and totalHeight
        // 20 add 9.
        if (textHeight > totalHeight) {
            top += ((textHeight - totalHeight) / 2);
        }
        // A bitmap point p maps to p * ratio + (left, top), so srcRect in bitmap pixels lands on
        // the content box.
        matrix.setScale(ratio, ratio);
        matrix.postTranslate(left, top);
        canvas.concat(matrix);

        // 圆角按缩放比换算，填充区域的圆角再减去边框宽度
        float[] fillCornerRadii = new float[cornerRadii.length];
        // Radii are divided by ratio because the matrix multiplies them again: radius 10 at ratio
        // 0.5 becomes 20 in bitmap units and shows as 10 on screen.
        for (int i = 0; i < cornerRadii.length; i++) {
            strokeCornerRadii[i] = cornerRadii[i] / ratio;
            fillCornerRadii[i] = strokeCornerRadii[i] - borderWidth;
        }

        // The path is filled, not used as a clip; because the shader shares the bitmap's
        // coordinates, only the srcRect part of the image appears.
        clipPath.reset();
        clipPath.addRoundRect(srcRect, fillCornerRadii, Path.Direction.CW);
        canvas.drawPath(clipPath, fillPaint);

        // The stroke width is divided by ratio so it shows as borderWidth pixels on screen. The
        // rectangle grows by half that width, so the stroke's inner edge meets the image and the
        // stroke covers the border area outside it: borderWidth 2 at ratio 0.5 gives a stroke of 4
        // and an outset of 2.
        if (borderWidth > 0) {
            clipPath.reset();
            borderRect.set(srcRect);
            borderRect.inset(-(borderWidth / ratio) / 2, -(borderWidth / ratio) / 2);
            clipPath.addRoundRect(borderRect, strokeCornerRadii, Path.Direction.CW);
            strokePaint.setStrokeWidth(borderWidth / ratio);
            canvas.drawPath(clipPath, strokePaint);
        }

        // Undoes the matrix so later text drawing on this canvas is not scaled.
        canvas.restore();
    }
}
