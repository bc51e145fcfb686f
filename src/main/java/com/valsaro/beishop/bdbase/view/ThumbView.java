/*
 * Thumbnail view that inflates an image, an indicator, a play icon and a framed mask, and passes
 * only clicks on the image to the listener set from outside. setStatus switches between a normal
 * look, with the indicator hidden and a foreground drawn, and a selected look without it, then
 * scales the image and frame. load picks a network or file source by the path prefix.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderOptions;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;

public class ThumbView extends LinearLayout {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_SELECTED = 1;
    public static final int THUMB_VIEW_WIDTH_SELECTED = DisplayUtils.dp2px(50f);
    public static final int THUMB_VIEW_MARGIN = DisplayUtils.dp2px(2f);
    private static final float SCALE_DELTA = 0.25f;
    private static final int THUMB_VIEW_WIDTH_NORMAL = DisplayUtils.dp2px(40f);
    private ImageView thumbImage;
    private ImageView indicatorImage;
    private ImageView playIcon;
    private int status;
    private OnClickListener clickListener;
    /**
     * Its foreground is set in the normal state and cleared in the selected one, and it is scaled
     * together with the image.
     */
    FrameLayout mThumbMask;

    public ThumbView(Context context) {
        this(context, null);
    }

    public ThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(getContext(), R.layout.pdtdetail_thumb_view, this);

        thumbImage = (ImageView) findViewById(R.id.iv_thumb);
        indicatorImage = (ImageView) findViewById(R.id.iv_thumb_indicator);
        mThumbMask=(FrameLayout) findViewById(R.id.fl_thumb_container);
        playIcon=(ImageView) findViewById(R.id.iv_video_play_icon);

        thumbImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // Runs after the views are found, since setStatus touches the indicator, image and frame.
        setStatus(STATUS_NORMAL, false);
    }

    /**
     * 设置状态
     *
     * @param status   状态，共有两个状态，一个是{@link ThumbView#STATUS_NORMAL},一个是{@link ThumbView#STATUS_SELECTED}
     * @param animated 是否支持动画
     */
    public void setStatus(int status, boolean animated) {
        this.status = status;
        // Any value other than STATUS_NORMAL gets the selected look.
        if (this.status == STATUS_NORMAL) {
            indicatorImage.setVisibility(INVISIBLE);
            thumbImage.setBackgroundResource(R.drawable.pdtdetail_thumb_view_bg_normal);
            mThumbMask.setForeground(getResources().getDrawable(R.drawable.pdtdetail_thumb_view_fg));
        } else {
            indicatorImage.setVisibility(VISIBLE);
            thumbImage.setBackgroundResource(R.drawable.pdtdetail_thumb_view_bg_selected);
            mThumbMask.setForeground(null);
        }

        // The flag picks the size: true scales to 1.25 and false to 1.0, both applied at once
        // because scaleView uses zero duration.
        if (animated) {
            scaleView(1f);
        } else {
            scaleView(0f);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void load(Context context, String avatar) {
        (avatar.startsWith("http")
                ? ImageLoader.with(context).load(avatar).options(ImageLoaderOptions.THUMBNAIL)
                : ImageLoader.with(context).load("file://" + avatar)).into(thumbImage);
    }

    public void setPosition(int position, boolean isVideo) {
        if(position==0 && isVideo){
            playIcon.setVisibility(VISIBLE);
        }else{
            playIcon.setVisibility(GONE);
        }
        // The position is kept as the image's tag, so a click handler that receives the image view
        // can read it back.
        thumbImage.setTag(position);
    }

    public void scaleView(float factor) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(thumbImage);
        // A factor of 1 gives 1.25 and 0 gives 1.0; the frame gets the same scale so it stays over
        // the image.
        float scale = 1.0f + factor * SCALE_DELTA;
        animator.scaleX(scale)
                .scaleY(scale)
                .setDuration(0).start();
        ViewCompat.animate(mThumbMask).scaleX(scale)
                .scaleY(scale)
                .setDuration(0).start();

    }
}
