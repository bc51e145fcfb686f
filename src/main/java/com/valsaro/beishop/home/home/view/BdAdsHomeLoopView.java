/*
 * Home-page banner carousel built on BdBaseLoopView: a ViewPager of ads fed by BdAdLoopAdapter, an
 * optional mask image over it and a row of indicator dots aligned to the pager's bottom. It
 * overrides the base hooks initRealView, initAdapter, initDots, initOtherView and
 * setOnPageChangeListener. Its page listener keeps the enabled dot, the description text and both
 * listeners in step with the selected ad. Callers control the mask through
 * setMaskBackgroundEnable, setMaskAds and updateLoopMask. Dot spacing follows indicatorGravity and
 * indicatorMarginLeftRight.
 */
package com.valsaro.beishop.home.home.view;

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
import com.valsaro.beishop.home.R;

public class BdAdsHomeLoopView extends BdBaseLoopView {
    // 设计稿的标准宽度和高度
    private static final int DEFAULT_WIDTH = 750;
    /**
     * Both design sizes serve only as the fallback in updateLoopMask when the mask ad has no width
     * or height.
     */
    private static final int DEFAULT_HEIGHT = 300;

    /**
     * Right margin, in dp, of the whole dots row inside its container.
     */
    private static final float DOT_RIGHT_MARGIN = 6f;
    // 指示点底部额外的margin
    private static final int DOT_SPACING = 4;
    /**
     * Static, so setExtraDotBottomMargin on any instance changes the spacing for every carousel
     * that builds dots afterwards. The value is in dp and is converted to pixels in initDots.
     */
    private static int extraDotBottomMargin = DOT_SPACING;

    /**
     * Created in createLoopLayout; initOtherView uses it without a null check, so initRealView
     * must have run first.
     */
    private ImageView maskView;
    /**
     * Set only by setMaskAds; updateLoopMask does nothing while it is null.
     */
    private Ads maskAds;

    // 指示点位置
    private int indicatorGravity = Gravity.CENTER_VERTICAL;

    /**
     * Remembered so initOtherView can reapply the mask background chosen through
     * setMaskBackgroundEnable.
     */
    private boolean maskEnabled = false;

    /**
     * Separate from the base class's mOnLoopListener; it receives every selection together with
     * the selected ad.
     */
    private BdLoopListener loopListener;

    @Override
    public void setLoopLayout(int loopLayoutId) {
        this.mLoopLayoutId = loopLayoutId;
    }

    public void setBdLoopListener(BdLoopListener listener) {
        this.loopListener = listener;
    }

    @Override
    public void initRealView() {
        addView(createLoopLayout());
    }

    /**
     * 控制指示点
     */
    public void setIndicatorGravity(int indicatorGravity) {
        // The value is read by createLoopLayout when it builds the indicator container and by
        // getDotMargin on each initDots call. Set it before those run if it should affect both.
        this.indicatorGravity = indicatorGravity;
    }

    public void setExtraDotBottomMargin(int margin) {
        extraDotBottomMargin = margin;
    }

    public BdAdsHomeLoopView(Context context) {
        this(context, null);
    }

    public BdAdsHomeLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BdAdsHomeLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViewPager() {
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(R.id.loop_view_pager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mViewPager, 0, params);
    }

    /**
     * Extra outer margin for the first dot under LEFT gravity or the last dot under RIGHT gravity.
     * Under RIGHT, 0 means the last dot falls back to mDotMargin.
     */
    private int indicatorMarginLeftRight = 0;

    /**
     * Adds the pager, the mask and the indicator container straight to this view. The order
     * matters because later children draw over earlier ones, so the mask covers the pager and the
     * dots sit above both.
     */
    private View createLoopLayout() {
        // loop根布局
        RelativeLayout container = new RelativeLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // ViewPager
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(R.id.loop_view_pager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mViewPager, params);

        // 活动背景
        maskView = new ImageView(getContext());
        maskView.setId(R.id.iv_activity_bg);
        // FIT_XY stretches the mask image to fill the view; its height is matched to the pager
        // later, in initOtherView or updateLoopMask.
        maskView.setScaleType(ImageView.ScaleType.FIT_XY);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        maskView.setLayoutParams(params);
        addView(maskView);

        // 盛放指示点的容器
        RelativeLayout indicatorContainer = new RelativeLayout(getContext());
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligns the dots container to the pager's bottom edge, which depends on the pager id set
        // above.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mViewPager.getId());
        // A negative gravity falls back to CENTER_VERTICAL. Gravity is read only once, here, so
        // later setIndicatorGravity calls change only the dot margins.
        indicatorContainer.setGravity(indicatorGravity < 0 ? Gravity.CENTER_VERTICAL : indicatorGravity);
        addView(indicatorContainer, params);

        // 指示点
        dotsView = new LinearLayout(getContext());
        dotsView.setId(R.id.loop_view_dots);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsView.setOrientation(LinearLayout.HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.rightMargin = DisplayUtils.dp2px(DOT_RIGHT_MARGIN);
        indicatorContainer.addView(dotsView, params);

        return container;
    }

    /**
     * 设置蒙层背景是否显示
     *
     * @param enable
     */
    public void setMaskBackgroundEnable(boolean enable) {
        // If the mask has not been created yet, the call is ignored and maskEnabled keeps its old
        // value.
        if (null != maskView) {
            if (enable) {
                maskView.setBackgroundResource(R.drawable.img_lunbo_white);
                maskEnabled = true;
            } else {
                maskView.setBackgroundResource(0);
                maskEnabled = false;
            }
        }
    }

    @Override
    protected void initOtherView() {
        // Reapplies the remembered mask state and gives the mask the pager's layout height.
        if (maskEnabled) {
            maskView.setBackgroundResource(R.drawable.img_lunbo_white);
        } else {
            maskView.setBackgroundResource(0);
        }
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        params.height = mViewPager.getLayoutParams().height;
    }

    @Override
    protected BdBaseLoopAdapter initAdapter() {
        return new BdAdLoopAdapter(getContext(), mLoopData, mViewPager);
    }

    @Override
    protected void initDots(int size) {
        if (dotsView == null) {
            return;
        }
        // Clears old dots first, so repeated calls with new data do not stack rows.
        dotsView.removeAllViews();
        // A single ad shows no dots; a size of 0 also leaves the row empty because the loop never
        // runs.
        if (size == 1) {
            return;
        }
        LinearLayout.LayoutParams params;
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(getContext());
            view.setBackgroundResource(mDotSelector);
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Horizontal margins depend on gravity and position; see getDotMargin.
            int leftMarginDp = getDotMargin(i, size, true);
            int rightMarginDp = getDotMargin(i, size, false);
            // 底部额外增加extraDotBottomMargin的间距
            params.setMargins(leftMarginDp, (int) mDotMargin, rightMarginDp, (int) mDotMargin + DisplayUtils.dp2px((float) extraDotBottomMargin));
            // Only the first dot starts enabled, matching the first page, and onPageSelected moves
            // the enabled state afterwards. The bottom margin set above is mDotMargin plus
            // extraDotBottomMargin converted from dp, which is 4 dp by default.
            if (i == 0) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
            dotsView.addView(view, params);
        }
    }

    /**
     * 产品蒙层更新
     */
    public void updateLoopMask() {
        // Needs a mask view, a mask ad and a non-empty image URL; if any is missing, the mask is
        // left untouched.
        if (null == maskView) {
            return;
        }

        if (null == maskAds) {
            return;
        }
        String imgPathUrl = maskAds.img;
        if (TextUtils.isEmpty(imgPathUrl)) {
            return;
        }

        //设置蒙层图片
        ImageLoader.with(getContext())
                .load(maskAds.img)
                .into(maskView);

        // A known positive pager height takes priority, so the mask and the pager line up.
        // WRAP_CONTENT and MATCH_PARENT are negative constants, so they fall through to the
        // ad-size path.
        if (mViewPager.getLayoutParams() != null && mViewPager.getLayoutParams().height > 0) {
            //以轮播图高度为准进行处理
            ViewGroup.LayoutParams params = maskView.getLayoutParams();
            if (null != params) {
                params.height = mViewPager.getLayoutParams().height;
                maskView.setLayoutParams(params);
            }
            return;
        }

        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        if (null != params) {
            // The ad's own size is used only when both sides are non-zero.
            if (maskAds.width != 0 && maskAds.height != 0) {
                //高宽线性按比例变化处理
                params.height = DisplayUtils.getScaledHeight(maskAds.width, maskAds.height);
            } else {
                //未指定宽高时，取标准宽高：750x300
                params.height = DisplayUtils.getScaledHeight(DEFAULT_WIDTH, DEFAULT_HEIGHT);
            }
            maskView.setLayoutParams(params);
        }
    }

    /**
     * 外部调用且指定了蒙层图片的情况调用，其他情况不需要处理
     *
     * @param ads 指定蒙层图片
     */
    public void setMaskAds(Ads ads) {
        // The new ad takes effect only at the next updateLoopMask call.
        maskAds = ads;
    }

    /**
     * 获取底部圆点距离
     *
     * @param position 当前位置
     * @param total    总数
     * @param isLeft   是否左侧
     */
    private int getDotMargin(int position, int total, boolean isLeft) {
        // Example with three dots, mDotMargin 5 and indicatorMarginLeftRight 20. LEFT gives left
        // margins 20, 0, 0 and right margins 5, 5, 5. RIGHT gives left margins of 0 and right
        // margins 5, 5, 20. Any other gravity gives 5 on both sides.
        if (indicatorGravity == Gravity.LEFT) {
            if (isLeft) {
                return position == 0 ? indicatorMarginLeftRight : 0;
            } else {
                return (int) mDotMargin;
            }
        } else if (indicatorGravity == Gravity.RIGHT) {
            if (isLeft) {
                return 0;
            } else {
                // With no outer margin set, the last dot keeps the ordinary spacing.
                int lastMarginLeftRight = indicatorMarginLeftRight == 0 ? (int) mDotMargin : indicatorMarginLeftRight;
                return position == total - 1 ? lastMarginLeftRight : (int) mDotMargin;
            }
        } else {
            return (int) mDotMargin;
        }
    }

    public void setIndicatorMarginLeftRight(int indicatorMarginLeftRight) {
        this.indicatorMarginLeftRight = indicatorMarginLeftRight;
    }

    @Override
    protected void setOnPageChangeListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position onto the ad list; for example, 3 ads at position 7 give
                // index 1. mLoopData must not be empty here, or the modulo divides by zero.
                int index = position % mLoopData.size();
                // Disables the previously selected dot before enabling the new one, so only one
                // dot stays enabled. A currentPosition of -1 is skipped.
                if (dotsView != null && currentPosition != -1 && dotsView.getChildAt(currentPosition) != null) {
                    dotsView.getChildAt(currentPosition).setEnabled(false);
                }
                if (dotsView != null && dotsView.getChildAt(index) != null) {
                    dotsView.getChildAt(index).setEnabled(true);
                }
                currentPosition = index;
                if (null != descText) {
                    // The description text is shown only when the ad has one; otherwise it is set
                    // to GONE so it takes no space.
                    if (!TextUtils.isEmpty(((Ads) mLoopData.get(index)).desc)) {
                        if (descText.getVisibility() != VISIBLE) {
                            descText.setVisibility(VISIBLE);
                        }
                        String desc = ((Ads) mLoopData.get(index)).desc;
                        descText.setText(desc);
                    } else {
                        if (descText.getVisibility() == VISIBLE) {
                            descText.setVisibility(GONE);
                        }
                    }
                }
                if (mOnLoopListener != null) {
                    // The first and last callbacks test the data index but pass the raw pager
                    // position. With a single ad, only onFirstItemSelected fires, because index 0
                    // is checked first.
                    if (index == 0) {
                        mOnLoopListener.onFirstItemSelected(position);
                    } else if (index == mLoopData.size() - 1) {
                        mOnLoopListener.onLastItemSelected(position);
                    }
                }
                // Called on every selection, with the raw position and the ad at the mapped index.
                if (loopListener != null) {
                    loopListener.onItemSelected(position, (Ads) mLoopData.get(index));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 轮播图item切换的监听
     */
    public interface BdLoopListener {
        void onItemSelected(int position, Ads ad);
    }

}
