package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewParent;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.tags.AttrNames;
import com.minebex.android.hbautumn.utils.AutumnImageLoader;

/**
 * Template image (img, roundimg): loads the node's url and draws it clipped to its corner radii,
 * with an optional border. Reports to its AtmnYogaLayout root once the image is in.
 */
public class AtmnImageView extends ImageView implements IAutumnBaseView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /** top-left, top-right, bottom-right, bottom-left */
    private final float[] radii = new float[4];
    private float borderWidth;
    private String imageUrl;
    private boolean imageLoaded = true;

    public AtmnImageView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void bindData(JsonObject node) {
        JsonElement data = node.get(AttrNames.DATA);
        String url = data != null && data.isJsonPrimitive() ? data.getAsString() : null;
        if (TextUtils.isEmpty(url)) {
            imageUrl = null;
            setImageDrawable(null);
            setImageLoaded();
            return;
        }
        if (url.equals(imageUrl) && imageLoaded) {
            return;
        }
        imageUrl = url;
        imageLoaded = false;
        AutumnImageLoader.loadImage(this, url);
    }

    /** True while no image load is pending. */
    public boolean isImageLoaded() {
        return imageLoaded;
    }

    /** Called by the image loader once the image is set. */
    public void setImageLoaded() {
        imageLoaded = true;
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof AtmnYogaLayout && ((AtmnYogaLayout) parent).hasLoadCompleteListener()) {
                ((AtmnYogaLayout) parent).checkLoadComplete();
                return;
            }
            parent = parent.getParent();
        }
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
        invalidate();
    }

    private boolean hasCorners() {
        return radii[0] > 0 || radii[1] > 0 || radii[2] > 0 || radii[3] > 0;
    }

    private float[] pathRadii() {
        return new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        if (hasCorners()) {
            clipPath.reset();
            clipPath.addRoundRect(rect, pathRadii(), Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            rect.inset(half, half);
            clipPath.reset();
            clipPath.addRoundRect(rect, pathRadii(), Path.Direction.CW);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
