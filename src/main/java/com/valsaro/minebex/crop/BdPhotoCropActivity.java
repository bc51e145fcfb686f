package com.valsaro.minebex.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's crop screen, started with uCrop's extras: the picture at InputUri is shown under a
 * frame of the AspectRatioX:AspectRatioY shape (the whole view when either is 0), can be dragged
 * and pinch-zoomed, and on confirm the part inside the frame is saved as a JPEG to OutputUri and
 * the screen finishes with RESULT_OK and OutputUri in the result. Cancel, back or a picture that
 * cannot be read or written finishes with RESULT_CANCELED.
 */
public class BdPhotoCropActivity extends Activity {

    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    public static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private static final int MAX_DECODE_EDGE = 2048;
    private static final int JPEG_QUALITY = 90;

    private CropView mCropView;
    private Uri mOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(EXTRA_INPUT_URI);
        mOutputUri = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        Bitmap bitmap = inputUri == null || mOutputUri == null ? null : decode(inputUri);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mCropView = new CropView(this, bitmap,
                intent.getFloatExtra(EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(EXTRA_ASPECT_RATIO_Y, 0));
        root.addView(mCropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = button("取消", Gravity.START);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView sure = button("确定", Gravity.END);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView button(String text, int gravity) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(gravity);
        return view;
    }

    /**
     * The picture, sampled down so that its longer edge is at most MAX_DECODE_EDGE pixels, or null
     * when it cannot be read.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_EDGE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    private void saveAndFinish() {
        Bitmap cropped = mCropView.crop();
        try {
            OutputStream out = getContentResolver().openOutputStream(mOutputUri);
            cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.close();
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_OUTPUT_URI, mOutputUri);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows the picture under the crop frame; the picture always covers the frame, and can be
     * zoomed up to MAX_ZOOM times the scale that just covers it.
     */
    private static class CropView extends View {

        private static final float MAX_ZOOM = 4f;
        private static final float FRAME_MARGIN_DP = 16f;

        private final Bitmap mBitmap;
        private final float mRatioX;
        private final float mRatioY;
        private final Matrix mMatrix = new Matrix();
        private final float[] mValues = new float[9];
        private final RectF mFrame = new RectF();
        private final Paint mShade = new Paint();
        private final Paint mBorder = new Paint();
        private final ScaleGestureDetector mScaleDetector;
        private float mLastX;
        private float mLastY;
        private int mLastPointerCount;

        CropView(Context context, Bitmap bitmap, float ratioX, float ratioY) {
            super(context);
            mBitmap = bitmap;
            mRatioX = ratioX;
            mRatioY = ratioY;
            mShade.setColor(0x99000000);
            mBorder.setColor(Color.WHITE);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(2);
            mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float minScale = coverScale();
                    float current = currentScale();
                    float factor = Math.max(minScale / current,
                            Math.min(detector.getScaleFactor(), minScale * MAX_ZOOM / current));
                    mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    clamp();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
            float maxWidth = w - 2 * margin;
            float maxHeight = h - 2 * margin;
            float frameWidth = maxWidth;
            float frameHeight = maxHeight;
            if (mRatioX > 0 && mRatioY > 0) {
                frameHeight = frameWidth * mRatioY / mRatioX;
                if (frameHeight > maxHeight) {
                    frameHeight = maxHeight;
                    frameWidth = frameHeight * mRatioX / mRatioY;
                }
            }
            mFrame.set((w - frameWidth) / 2f, (h - frameHeight) / 2f, (w + frameWidth) / 2f, (h + frameHeight) / 2f);
            float scale = coverScale();
            mMatrix.reset();
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((w - mBitmap.getWidth() * scale) / 2f, (h - mBitmap.getHeight() * scale) / 2f);
        }

        private float coverScale() {
            return Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        }

        private float currentScale() {
            mMatrix.getValues(mValues);
            return mValues[Matrix.MSCALE_X];
        }

        private void clamp() {
            RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            if (rect.left > mFrame.left) {
                dx = mFrame.left - rect.left;
            } else if (rect.right < mFrame.right) {
                dx = mFrame.right - rect.right;
            }
            if (rect.top > mFrame.top) {
                dy = mFrame.top - rect.top;
            } else if (rect.bottom < mFrame.bottom) {
                dy = mFrame.bottom - rect.bottom;
            }
            mMatrix.postTranslate(dx, dy);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, mMatrix, null);
            canvas.drawRect(0, 0, getWidth(), mFrame.top, mShade);
            canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShade);
            canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mShade);
            canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mShade);
            canvas.drawRect(mFrame, mBorder);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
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
                    clamp();
                    invalidate();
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

        /**
         * The part of the picture inside the frame, in the picture's own pixels.
         */
        Bitmap crop() {
            Matrix inverse = new Matrix();
            mMatrix.invert(inverse);
            RectF source = new RectF(mFrame);
            inverse.mapRect(source);
            int left = Math.max(0, Math.round(source.left));
            int top = Math.max(0, Math.round(source.top));
            int width = Math.min(mBitmap.getWidth() - left, Math.round(source.width()));
            int height = Math.min(mBitmap.getHeight() - top, Math.round(source.height()));
            return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, width), Math.max(1, height));
        }
    }
}
