/*
 * Header or footer view for a pull-to-refresh list: it inflates a layout holding an arrow image
 * and a progress spinner, and the base class drives it through its state callbacks. reset shows
 * the still image and hides the spinner. releaseToRefresh plays a half-turn on the image, and
 * pullToRefresh plays it back if that half-turn is the current animation. refreshing swaps the
 * image for the spinner. The two rotations share one angle chosen from the mode, so each undoes
 * the other.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.beishop.bdbase.R;

public class ShoppePtrLoadingLayout extends BaseLoadingLayout {

    protected FrameLayout mInnerLayout;
    protected final ProgressBar mHeaderProgress;
    protected final ImageView mHeaderImage;

    private final Animation mRotateAnimation, mResetRotateAnimation;

    /**
     * Length in milliseconds of each half-turn.
     */
    static final int FLIP_ANIMATION_DURATION = 150;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    public ShoppePtrLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);

        switch (scrollDirection) {
            case HORIZONTAL:
                break;
            case VERTICAL:
            default:
                break;
        }

        LayoutInflater.from(context).inflate(R.layout.ptr_shoppe_viewheader, this);

        // These lookups need the inflated layout to hold these ids; mHeaderProgress and
        // mHeaderImage are final and get their only assignment here.
        mInnerLayout = findViewById(R.id.fl_inner);
        mHeaderProgress = findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = findViewById(R.id.pull_to_refresh_image);
        // 修改header中spinner的样式
        mHeaderProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.global_pull_2_refresh_progress_bar));
        mHeaderImage.setVisibility(View.VISIBLE);

        typedArray.recycle();

        // Runs once the views exist, so the header starts with the image shown and the spinner
        // gone.
        reset();
        // A header pulled from the start turns by -180 degrees and any other mode by 180; the
        // reset animation goes from that angle back to 0.
        int rotateAngle = (mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180);
                    mRotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        // Fill-after keeps the image at the end angle once the animation stops, until
        // clearAnimation or the reverse runs.
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    @Override
    public final int getContentSize() {
        int height = 0;
        // Both orientations, and any other value, report the inner layout's height.
        switch (mScrollDirection) {
            case HORIZONTAL:
            case VERTICAL:
            default:
                height = mInnerLayout.getHeight();
                break;
        }
        return height;
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        // Reverses only after a release half-turn, so pulling back without having released leaves
        // the image alone.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public void refreshing() {
        // Clearing drops the held rotation, so the image is back at 0 degrees the next time it is
        // shown.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void releaseToRefresh() {
        mHeaderImage.startAnimation(mRotateAnimation);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void reset() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollValue) {

    }
}
