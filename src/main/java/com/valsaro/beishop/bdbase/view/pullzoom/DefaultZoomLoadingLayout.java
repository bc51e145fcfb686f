/*
 * Default pull-to-refresh header: a centred loading image that scales and rotates with the pull
 * distance, spins without end while refreshing and hides on reset. The owning PullZoomRefreshBase
 * drives it through headerScroll during pulls and animations, then calls refreshing and reset.
 */
package com.valsaro.beishop.bdbase.view.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;

/**
 * 列表下拉刷新loading view ，在PullZoomRefreshBase 中使用，扩展loading view 需要继承 BaseZoomLoadingLayout
 *
 */
public class DefaultZoomLoadingLayout extends BaseZoomLoadingLayout {

    static final int ANIMATION_DURATION = 500;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private ImageView loadingImage;
    private final Animation rotateAnimation;

    /**
     * The image is centred in the frame. The rotation pivots on the image's own centre, turns 360
     * degrees every 500ms at constant speed and repeats until reset clears it.
     */
    public DefaultZoomLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.img_loading_red);

        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.CENTER;

        addView(loadingImage, lp);

        // Create and set animation
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        rotateAnimation.setDuration(ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
    }

    /**
     * Fixed at 64dp, the same value getContentSize returns.
     */
    @Override
    public int getMinimumHeight() {
        return DisplayUtils.dp2px(64);
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        if (loadingImage.getVisibility() != View.VISIBLE)
            loadingImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void releaseToRefresh() {
    }

    /**
     * Makes both this layout and the image visible before the spin starts, in case a pull never
     * showed them.
     */
    @Override
    public void refreshing() {
        if (getVisibility() != View.VISIBLE)
            setVisibility(View.VISIBLE);
        if (loadingImage.getVisibility() != View.VISIBLE)
            loadingImage.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(rotateAnimation);
    }

    /**
     * Stops the spin and hides only the image, so the frame keeps its size.
     */
    @Override
    public void reset() {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets this layout's height to the pull distance. The image is scaled by that distance over
     * the 64dp content size, capped at full size, and rotated 1.5 degrees per pixel. For example,
     * with 64dp = 192px, a distance of 96px gives scale 0.5 and a rotation of 144 degrees.
     */
    @Override
    public void headerScroll(int scrollValue) {
        float scale = scrollValue / (float) getContentSize();
        loadingImage.setRotation(scrollValue * 1.5f);
        loadingImage.setScaleX(Math.min(1.0f, scale));
        loadingImage.setScaleY(Math.min(1.0f, scale));
        getLayoutParams().height = scrollValue;
        requestLayout();
    }

    @Override
    public void setAnimationDrawable(int resid) {
        loadingImage.setImageResource(resid);
    }

    /**
     * Only stores the margin on the existing params. Those params must be MarginLayoutParams, or
     * the cast throws ClassCastException.
     */
    @Override
    public void setMarginTop(int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.topMargin = top;
    }

    /**
     * Replaces the base's height-based value with a fixed 64dp. The pull threshold and the image
     * scale therefore stay constant while the layout is resized during a pull.
     */
    public int getContentSize() {
        return DisplayUtils.dp2px(64);
    }

}
