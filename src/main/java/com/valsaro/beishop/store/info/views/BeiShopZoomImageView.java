package com.valsaro.beishop.store.info.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for choosing a crop: the picture can be dragged and pinch-zoomed and always covers
 * the crop frame, a box of setWidthAndHeight's size centred in a view of setViewWidthAndHeight's
 * size. A new bitmap starts scaled to just cover the frame, centred.
 */
public class BeiShopZoomImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private int mCropWidth;
    private int mCropHeight;
    private int mViewWidth;
    private int mViewHeight;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public BeiShopZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public BeiShopZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeiShopZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                Drawable drawable = getDrawable();
                if (drawable == null) {
                    return false;
                }
                float minScale = coverScale(drawable);
                float current = currentScale();
                // Keeps the scale between just covering the frame and MAX_ZOOM times that.
                float factor = Math.max(minScale / current, Math.min(detector.getScaleFactor(), minScale * MAX_ZOOM / current));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                clampToFrame(drawable);
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * The size of the crop frame, in pixels.
     */
    public void setWidthAndHeight(int width, int height) {
        mCropWidth = width;
        mCropHeight = height;
    }

    /**
     * The size of the view the frame is centred in, in pixels.
     */
    public void setViewWidthAndHeight(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = coverScale(drawable);
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((mViewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
                (mViewHeight - drawable.getIntrinsicHeight() * scale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float coverScale(Drawable drawable) {
        return Math.max(mCropWidth * 1f / drawable.getIntrinsicWidth(), mCropHeight * 1f / drawable.getIntrinsicHeight());
    }

    private float currentScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that no edge of the frame shows past it.
     */
    private void clampToFrame(Drawable drawable) {
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float left = (mViewWidth - mCropWidth) / 2f;
        float top = (mViewHeight - mCropHeight) / 2f;
        float right = left + mCropWidth;
        float bottom = top + mCropHeight;
        float dx = 0;
        float dy = 0;
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < right) {
            dx = right - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // The drag follows the centre of all pointers; a change in the pointer count restarts it
        // so the picture does not jump.
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                clampToFrame(drawable);
                setImageMatrix(mMatrix);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
