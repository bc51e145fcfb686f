/*
 * Builds a looping ad banner from a ViewPager, an overlay mask image on top of it and a row of dot
 * indicators aligned to its bottom. These three are added straight to this view, and an empty
 * RelativeLayout is added after them as a placeholder. Inherited fields supply the pager, the ad
 * list and the dot settings. This class creates the children in initRealView, sizes the dots in
 * initDots and the mask in initOtherView or updateLoopMask, and maps each selected pager page back
 * to an index in mLoopData. Indicator gravity, the margins and the mask ad must be set before the
 * calls that read them.
 */
package com.valsaro.beishop.mine.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.ads.BdAdLoopAdapter;
import com.valsaro.beishop.bdbase.ads.BdBaseLoopAdapter;
import com.valsaro.beishop.bdbase.ads.BdBaseLoopView;
import com.valsaro.beishop.mine.R;

public class BdAdsHomeLoopView extends BdBaseLoopView {
    /**
     * Fallback width and height passed to DisplayUtils.getScaledHeight when the mask ad reports a
     * zero width or height.
     */
    private static final int DEFAULT_WIDTH = 750;// 默认宽度
    private static final int DEFAULT_HEIGHT = 300;// 默认高度
    private static final float DEFAULT_ASPECT_RATIO = 6f;// 默认长宽比例
    /**
     * Overlay stretched with FIT_XY over the pager. It stays null until initRealView runs, and
     * updateLoopMask checks for that.
     */
    private ImageView maskImage;
    private Ads maskAds;

    private static final int DEFAULT_DOT_MARGIN_DP = 4;// 默认指示器margin，单位dp
    /**
     * Static, so a value set through any instance is used by every instance's later initDots call.
     * It is converted from dp to px and added below each dot.
     */
    private static int extraDotBottomMargin = DEFAULT_DOT_MARGIN_DP;// 指示器底部额外的margin，单位dp
    /**
     * Read in two places: as the container gravity when createRealView runs, and on every initDots
     * call to choose the margin scheme in computeDotMargin.
     */
    private int indicatorGravity = Gravity.CENTER_VERTICAL;
    /**
     * Pixels placed before the first dot and/or after the last dot, depending on the gravity; see
     * computeDotMargin.
     */
    private int indicatorMarginLeftRight = 0;//指示器左右margin值

    /**
     * Separate from the inherited mOnLoopListener. It is told about every selected page, not only
     * the first and last.
     */
    private BdLoopListener loopListener;

    public BdAdsHomeLoopView(Context context) {
        this(context, null);
    }

    public BdAdsHomeLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BdAdsHomeLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLoopLayout(int layoutId) {
        // Only stores the id; no view is built here.
        mLoopLayoutId = layoutId;
    }

    public void setBdLoopListener(BdLoopListener listener) {
        loopListener = listener;
    }

    @Override
    public void initRealView() {
        // createRealView has already added the pager, the mask and the dots to this view, so what
        // gets added here is the empty placeholder it returns.
        View view = createRealView();
        addView(view);
    }



    /**
     * 设置轮播图指示器gravity
     *
     * @param gravity Gravity.LEFT Gravity.RIGHT Gravity.CENTER
     */
    public void setIndicatorGravity(int gravity) {
        // Must be set before initRealView for the container gravity to change. A later call still
        // changes the margins on the next initDots.
        indicatorGravity = gravity;
    }

    /**
     * 设置轮播图指示器与轮播图的距离
     *
     * @param margin dp值
     */
    public void setExtraDotBottomMargin(int margin) {
        extraDotBottomMargin = margin;
    }

    /**
     * 设置轮播图指示器左右边距(只对左右两边起作用)
     *
     * @param margin px值
     */
    public void setIndicatorMarginLeftRight(int margin) {
        indicatorMarginLeftRight = margin;
    }

    private void initViewPager() {
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(R.id.loop_view_pager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mViewPager, 0, params);
    }

    /**
     * 向当前视图添加轮播图、遮罩图和指示器，返回一个空的占位布局
     */
    private View createRealView() {
        // Placeholder returned to initRealView; none of the children built below are put into it.
        RelativeLayout realView = new RelativeLayout(getContext());
        realView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(R.id.loop_view_pager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


        // Added first so that the mask image, added after it, is drawn on top of it.
        addView(mViewPager, params);

        maskImage = new ImageView(getContext());
        maskImage.setId(R.id.iv_activity_bg);
        maskImage.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams paramsIv = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        maskImage.setLayoutParams(paramsIv);
        addView(maskImage);

        RelativeLayout dotsViewLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams dotsViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Anchors the bottom of the indicator strip to the bottom of the pager, which is why the
        // pager needs an id.
        dotsViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, mViewPager.getId());
        // Negative values fall back to CENTER_VERTICAL.
        dotsViewLayout.setGravity(indicatorGravity >= 0 ? indicatorGravity : Gravity.CENTER_VERTICAL);
        addView(dotsViewLayout, dotsViewParams);

        dotsView = new LinearLayout(getContext());
        dotsView.setId(R.id.loop_view_dots);
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsView.setOrientation(LinearLayout.HORIZONTAL);
        // -1 is RelativeLayout.TRUE, so the dot row is centred both vertically and horizontally
        // inside its container.
        dotsParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        dotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        dotsViewLayout.addView(dotsView, dotsParams);
        return realView;
    }


    @Override
    protected void initOtherView() {
        // Makes the mask exactly as tall as the pager. Both views must already have layout params,
        // which createRealView sets.
        maskImage.getLayoutParams().height = mViewPager.getLayoutParams().height;
    }

    @Override
    protected BdBaseLoopAdapter initAdapter() {
        // onPageSelected later casts every item of mLoopData to Ads, so the list given to this
        // adapter must hold only Ads.
        return new BdAdLoopAdapter(getContext(), mLoopData, mViewPager);
    }

    @Override
    protected void initDots(int N) {
        if (dotsView != null) {
            dotsView.removeAllViews();
            // A single slide gets no dots. With zero slides no dots are added either, because the
            // loop does not run.
            if (N == 1) {
                return;//只有一张不显示指示器
            }
            for (int i = 0; i < N; ++i) {
                ImageView img = new ImageView(getContext());
                // All dots share the selector drawable, and the enabled flag set below picks the
                // selected look, so dot 0 starts as the active one.
                img.setBackgroundResource(mDotSelector);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The top margin is mDotMargin. The bottom margin is mDotMargin plus
                // extraDotBottomMargin converted from dp.
                params.setMargins(computeDotMargin(i, N, true), (int) mDotMargin, computeDotMargin(i, N, false), (int) mDotMargin + DisplayUtils.dp2px(extraDotBottomMargin));

                if (i == 0) {
                    img.setEnabled(true);
                } else {
                    img.setEnabled(false);
                }
                dotsView.addView(img, params);
            }
        }
    }

    /**
     * 更新活动遮罩
     */
    public void updateLoopMask() {
        if (maskImage == null) {
            return;
        }
        // Nothing changes when there is no mask ad or it has no image URL, so an earlier mask
        // image stays in place.
        if (maskAds != null && !TextUtils.isEmpty(maskAds.img)) {
            ImageLoader.with(getContext()).load(maskAds.img).into(maskImage);
            // While the pager has no height, the mask height comes from the ad's own width and
            // height through getScaledHeight, or from the 750x300 defaults when either of them is
            // 0.
            if (mViewPager.getLayoutParams() == null || mViewPager.getLayoutParams().height <= 0) { // 轮播还没有高度
                ViewGroup.LayoutParams params = maskImage.getLayoutParams();
                if (params != null) {
                    if (maskAds.width == 0 || maskAds.height == 0) {//没有获取到宽高，设置默认值
                        params.height = DisplayUtils.getScaledHeight(DEFAULT_WIDTH, DEFAULT_HEIGHT);
                    } else {
                        params.height = DisplayUtils.getScaledHeight(maskAds.width, maskAds.height);
                    }
                    maskImage.setLayoutParams(params);
                }
            } else { // 轮播图已有高度，按轮播图来设定高度
                ViewGroup.LayoutParams params = maskImage.getLayoutParams();
                if (params != null) {
                    params.height = mViewPager.getLayoutParams().height;
                    maskImage.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Only stores the ad; call updateLoopMask afterwards to load it and size it.
     */
    public void setMaskAds(Ads maskAds) {
        this.maskAds = maskAds;
    }

    /**
     * @param cur     当前遍历的index
     * @param N       dot的总数
     * @param isMarginLeft 是否为左边距
     */
    private int computeDotMargin(int cur, int N, boolean isMarginLeft) {
        int margin = 0;
        if (indicatorGravity == Gravity.LEFT) {
            margin = isMarginLeft ? ((cur == 0) ? indicatorMarginLeftRight : 0) : (int) mDotMargin;
        } else if (indicatorGravity == Gravity.RIGHT) {
            if (isMarginLeft) {
                margin = 0;
            } else {
                // For the last dot, a value of 0 falls back to mDotMargin. Every other dot is
                // overwritten with mDotMargin just below.
                margin = (indicatorMarginLeftRight == 0 ? (int) mDotMargin : indicatorMarginLeftRight);
                if (cur != N - 1) {
                    margin = (int) mDotMargin;
                }
            }
        } else {
            margin = isMarginLeft ? ((cur == 0) ? indicatorMarginLeftRight : 0) : ((cur == N - 1) ? indicatorMarginLeftRight : (int) mDotMargin);
        }
        return margin;
    }

    @Override
    protected void setOnPageChangeListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions can exceed the list size; for example, 3 items and position 7
                // give index 1. mLoopData must be non-empty here, since the modulo divides by its
                // size.
                int realPosition = position % mLoopData.size();
                // The null checks cover the single-item case, where initDots adds no dots. A
                // currentPosition of -1 means no dot has been enabled yet.
                if (dotsView != null && currentPosition != -1 && dotsView.getChildAt(currentPosition) != null) {
                    dotsView.getChildAt(currentPosition).setEnabled(false);
                }
                if (dotsView != null && dotsView.getChildAt(realPosition) != null) {
                    dotsView.getChildAt(realPosition).setEnabled(true);
                }
                currentPosition = realPosition;
                if (descText != null) {
                    // Each item is cast to Ads. The description label shows its desc, or is hidden
                    // when desc is empty.
                    if (!TextUtils.isEmpty(((Ads) mLoopData.get(currentPosition)).desc)) {
                        if (descText.getVisibility() != View.VISIBLE) {
                            descText.setVisibility(View.VISIBLE);
                        }
                        String desc = ((Ads) mLoopData.get(currentPosition)).desc;
                        descText.setText(desc);
                    } else {
                        if (descText.getVisibility() == View.VISIBLE) {
                            descText.setVisibility(View.GONE);
                        }
                    }
                }
                if (mOnLoopListener != null) {
                    // Reports the raw pager position, not realPosition. A one-item list only ever
                    // reaches the first-item callback.
                    if (realPosition == 0) {
                        mOnLoopListener.onFirstItemSelected(position);
                    } else if (realPosition == mLoopData.size() - 1) {
                        mOnLoopListener.onLastItemSelected(position);
                    }
                }
                if(loopListener!=null)
                {
                    // Also receives the raw position, together with the ad at the wrapped index.
                    loopListener.onLoopItemSelected(position,(Ads) mLoopData.get(realPosition));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Page-selection callback. position is the pager position, which may be larger than the data
     * size, and ads is the mLoopData item at position modulo that size.
     */
    public interface BdLoopListener{
        void onLoopItemSelected(int position,Ads ads);
    }
}
