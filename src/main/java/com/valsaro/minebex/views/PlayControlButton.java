/*
 * A round play/pause button that draws an icon bitmap filling the view and a progress ring around
 * it. play, pause and stop switch the icon through click and tell the OnChangeListener.
 * setProgress stores and reports the position, and stops playback once the position passes
 * maxProgress. Styled attributes set the starting progress, the maximum, the ring width and
 * colours and the two icons, which init decodes once.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.beishop.bdbase.R;

/**
 * 播放控制和进度显示
 */

public class PlayControlButton extends View {
    private Paint paint;
    private Context context;
    private RectF arcBounds;
    private Rect bounds;
    /**
     * Ring thickness in pixels; the styled attribute value replaces this default.
     */
    private int strokeWidth = 6;//进度条宽度
    private float progress = 0;//进度
    private float maxProgress = 100;//进度最大值
    /**
     * Field initializers run after the View constructor, so resources are available here; the
     * styled attribute overrides this value when present.
     */
    private int strokeColor = getResources().getColor(R.color.main_color);//进度条颜色
    /**
     * A colour of 0 is fully transparent, so the background ring is invisible unless the attribute
     * sets a colour.
     */
    private int strokeSecondColor = 0;//进度条背后显示进度的区域的颜色

    public static final int PLAYING = 1;//正在播放
    public static final int PAUSE = 2;//播放暂停
    public static final int STOP = 3;//播放结束
    /**
     * Expected to be PLAYING, PAUSE or STOP, but click stores any int it is given.
     */
    private int playStatus = STOP;
    private int playDrawableId;
    private int pauseDrawableId;
    private Bitmap playBitmap;
    private Bitmap pauseBitmap;
    private Bitmap currentBitmap;

    private OnChangeListener onChangeListener;//回调

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public PlayControlButton(Context context) {
        this(context, null);
    }

    public PlayControlButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControlButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Each attribute falls back to the field default; the TypedArray is recycled before init,
        // which uses the resolved drawable ids.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PlayControlButton);
        progress = arr.getFloat(R.styleable.PlayControlButton_pcb_progress, progress);
        maxProgress = arr.getFloat(R.styleable.PlayControlButton_pcb_max, maxProgress);
        strokeWidth = arr.getDimensionPixelSize(R.styleable.PlayControlButton_pcb_stroke_width, strokeWidth);
        strokeColor = arr.getColor(R.styleable.PlayControlButton_pcb_stroke_color, strokeColor);
        strokeSecondColor = arr.getColor(R.styleable.PlayControlButton_pcb_stroke_second_color, strokeSecondColor);
        playDrawableId = arr.getResourceId(R.styleable.PlayControlButton_pcb_play_drawable, R.drawable.ic_play_button_play);
        pauseDrawableId = arr.getResourceId(R.styleable.PlayControlButton_pcb_pause_drawable, R.drawable.ic_play_button_pause);
        arr.recycle();
        init();
    }

    public void init() {
        paint = new Paint();
        bounds = new Rect();
        arcBounds = new RectF();

        playBitmap = BitmapFactory.decodeResource(context.getResources(), playDrawableId);
        pauseBitmap = BitmapFactory.decodeResource(context.getResources(), pauseDrawableId);
        // The play icon shows until click picks another.
        currentBitmap = playBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //图片
        bounds.set(0, 0, width, height);
        // A null source rect draws the whole bitmap stretched into the view's bounds.
        canvas.drawBitmap(currentBitmap, null, bounds, paint);

        //边框
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Insetting by half the stroke keeps the ring inside the view edges: a 6px stroke on a
        // 100px view gives bounds from 3 to 97.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f, height - strokeWidth / 2f);
        // Progress 25 of 100 gives a 90-degree sweep; drawing starts at -90, the top, and runs
        // clockwise.
        float currentSweep = progress / maxProgress * 360f;
        paint.setColor(strokeSecondColor);
        // The full circle in the second colour is drawn first, so the progress arc lies on top of
        // it.
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        paint.setColor(strokeColor);
        canvas.drawArc(arcBounds, -90, currentSweep, false, paint);
        invalidate();
    }

    public void setProgress(float p) {
        // Passing the maximum clamps progress, then calls stop, which resets it to 0 and fires
        // onStop instead of onProgress.
        if (p > maxProgress) {
            progress = maxProgress;
            stop();
        } else {
            progress = p;
            if (onChangeListener != null) {
                onChangeListener.onProgress(progress);
            }
        }
        postInvalidate();
    }

    public void click(int status) {
        // STOP also zeroes progress; an unlisted status keeps the current icon but is still
        // stored.
        switch (status) {
            case STOP:
                currentBitmap = playBitmap;
                progress = 0;//播放完毕，进度条归零
                break;
            case PLAYING:
                currentBitmap = pauseBitmap;
                break;
            case PAUSE:
                currentBitmap = playBitmap;
                break;
        }
        playStatus = status;
        postInvalidate();
    }

    public void play() {
        // Without a listener play changes nothing, not even the icon; from PLAYING it only
        // re-applies the pause icon without a callback.
        if (onChangeListener != null) {
            if (playStatus == STOP) {
                onChangeListener.onStart();
            } else if (playStatus == PAUSE) {
                onChangeListener.onResume(progress);
            }
            click(PLAYING);
        }
    }

    public void pause() {
        // The icon changes before the listener is told, and pause and stop update the view even
        // when no listener is set.
        click(PAUSE);
        if (onChangeListener != null) {
            onChangeListener.onPause(progress);
        }
    }

    public void stop() {
        click(STOP);
        if (onChangeListener != null) {
            onChangeListener.onStop();
        }
    }

    public float getProgress() {
        return progress;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    /**
     * onResume and onPause receive the progress value at the moment of the change.
     */
    public interface OnChangeListener {
        void onStart();

        void onResume(float progress);

        void onStop();

        void onPause(float progress);

        void onProgress(float progress);
    }
}
