/*
 * Builds the header of a pull-to-refresh list. It has an arrow image that flips while pulling, a
 * progress spinner while refreshing, and an optional top image loaded from a URL, with a fallback
 * background and line. The constructor inflates the header layout, finds its views, hides the GIF
 * view, resets to the idle state, builds the two 150 ms flip animations and starts loading the top
 * image. The BaseLoadingLayout hooks pullToRefresh, releaseToRefresh, refreshing and reset then
 * switch the arrow, its animations and the spinner between states.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoaderListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 自定义header需要继承 {@link BaseLoadingLayout}
 * <p/>
 * 这里定义header的样式，主要和{@link com.handmark.pulltorefresh.library.PullToRefreshBase}结合使用。
 */
public class BdPtrLoadingLayout extends BaseLoadingLayout {

    /**
     * GIF view found inside mInnerLayout; set invisible during construction.
     */
    protected GifImageView mGifImageView;
    static final int FLIP_ANIMATION_DURATION = 150;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    protected FrameLayout mInnerLayout;

    protected final ProgressBar mHeaderProgress;
    protected final ImageView mHeaderImage;
    protected final ImageView mHeaderBgImage;  //背景图
    protected final ImageView mHeaderTopImage; //顶部图片
    protected final ImageView mHeaderLine;   //线条

    /**
     * Flip and flip-back rotations about the arrow's centre; fillAfter makes both hold their end
     * angle.
     */
    private final Animation mRotateAnimation, mResetRotateAnimation;

    public BdPtrLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection,
                              AttributeSet attrs) {

        super(context, mode, scrollDirection, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);

        /** 使用垂直方向作为默认的滚动方式*/
        switch (scrollDirection) {
            // Both orientations inflate the same layout, so a horizontal header looks the same as
            // a vertical one.
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.bd_ptr_viewheader, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.bd_ptr_viewheader, this);
                break;
        }

        // All views come from bd_ptr_viewheader; an id missing there leaves its field null, and
        // the first use below fails.
        mInnerLayout = findViewById(R.id.fl_inner);
        mHeaderProgress = findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = findViewById(R.id.pull_to_refresh_image);
        mHeaderTopImage = findViewById(R.id.iv_top_background);
        mHeaderBgImage = findViewById(R.id.iv_background);
        mHeaderLine = findViewById(R.id.pull_to_refresh_vertical_line);
        mGifImageView = mInnerLayout.findViewById(R.id.custom_view);

        // Header background color; setPtrBackgroundDrawable can replace it later.
        setBackgroundResource(R.color.color_main8);
        mHeaderProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.global_pull_2_refresh_progress_bar));
        // 默认设置gif不显示，native 库不可用时忽略错误
        try {
            mGifImageView.setVisibility(View.INVISIBLE);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        mHeaderImage.setVisibility(View.VISIBLE);

        a.recycle();
        // 重置默认状态
        reset();

        // The rotation sign depends on the mode: PULL_FROM_START turns the arrow to -180 degrees
        // and any other mode to 180. The reset animation runs from that same angle back to 0.
        final float initAngle = (mode == PullToRefreshBase.Mode.PULL_FROM_START) ?
                -180 : 180, toAngle = initAngle;
        mRotateAnimation = new RotateAnimation(0, initAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(toAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);

        // Runs last, after every view field is assigned, so the load callbacks can use any of
        // them.
        initTopImage();
    }

    public void initTopImage() {
        // Reads the URL for the scene_refresh_default key from BaseAtmosphereConfig; an empty
        // result takes the no-image branch of setTopImage.
        String headerImageUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_refresh_default");
        setTopImage(headerImageUrl);
    }

    /**
     * 设置顶部图片 Url
     */
    public void setTopImage(final String headerImageUrl) {
        // With a URL, the fallback background and line are hidden at once, and the load listener
        // decides what shows next.
        if (!TextUtils.isEmpty(headerImageUrl)) {
            mHeaderBgImage.setVisibility(View.GONE);
            mHeaderLine.setVisibility(View.GONE);
            ImageLoader.with(getContext())
                    .load(headerImageUrl)
                    .listener(new ImageLoaderListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadSuccessed(View view, String imageUrl, Object resource) {
                            if (resource != null) {
                                try {
                                    // resource is cast to Bitmap. Any other type throws and is
                                    // swallowed by the catch, leaving the top image as it was.
                                    Drawable imageDrawable = new BitmapDrawable(null, (Bitmap) resource);
                                    // The cast expects RelativeLayout params; a different parent
                                    // type throws and is caught below.
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHeaderTopImage.getLayoutParams();
                                    if (params != null) {
                                        //重新调整height，保持图片等比例
                                        int h = DisplayUtils.getScaledHeight(((Bitmap) resource).getWidth(), ((Bitmap) resource).getHeight());
                                        // The height comes from DisplayUtils.getScaledHeight,
                                        // given the bitmap's width and height.
                                        params.height = h;
                                    }

                                    mHeaderTopImage.setImageDrawable(imageDrawable);
                                    mHeaderTopImage.setVisibility(View.VISIBLE);
                                } catch (Exception ignore) {
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(View view, String imageUrl, String reason) {
                            try {
                                mHeaderTopImage.setVisibility(View.GONE);
                                // On failure, the fallback background copies this header's own
                                // visibility and the line is shown again.
                                mHeaderBgImage.setVisibility(getVisibility());
                                mHeaderLine.setVisibility(View.VISIBLE);
                            } catch (Exception ignore) {
                            }
                        }
                    }).fetch();
        } else {
            // Without a URL, the top image is hidden and the line and arrow are shown; the
            // background image keeps its current visibility.
            mHeaderTopImage.setVisibility(View.GONE);
            mHeaderLine.setVisibility(View.VISIBLE);
            mHeaderImage.setVisibility(View.VISIBLE);
        }
    }

    /*设置上拉下拉区域的背景*/
    public void setPtrBackgroundDrawable(int ptrBackgroundDrawable) {
        Resources resources = getResources();
        // Takes a drawable resource id and applies it with the library's ViewCompat.setBackground,
        // replacing the color set in the constructor.
        Drawable ptrBackground = resources.getDrawable(ptrBackgroundDrawable);
        ViewCompat.setBackground(this, ptrBackground);
    }

    @Override
    public final int getContentSize() {
        // Every orientation reports the inner layout's height, matching the single layout inflated
        // in the constructor.
        switch (mScrollDirection) {
            case HORIZONTAL:
            case VERTICAL:
            default:
                return mInnerLayout.getHeight();
        }
    }

    /**
     * The header does not react to pull distance or offset; the arrow changes only in the state
     * hooks below.
     */
    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int contentOffset) {
    }

    @Override
    public void pullToRefresh() {

        // Flips back only while the arrow holds the release flip. Once the reset animation has
        // started, repeated calls do not restart it.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public void refreshing() {
        // Clears the flip so the arrow no longer holds its turned angle, then swaps the arrow for
        // the spinner.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);

    }

    @Override
    public void releaseToRefresh() {
        // Starts the flip and hides the arrow with INVISIBLE, which keeps its space. pullToRefresh
        // later detects this animation through getAnimation.
        mHeaderImage.startAnimation(mRotateAnimation);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void reset() {
        // Idle state: arrow visible without rotation, spinner removed from layout. The constructor
        // calls this before the animations are assigned, so it must not touch them.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

}
