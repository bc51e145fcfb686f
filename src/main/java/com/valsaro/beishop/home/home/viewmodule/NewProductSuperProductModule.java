/*
 * Shows a paged carousel of super new products with a row of indicator dots beneath it. bindData
 * builds one SuperProductView per item, installs a fresh adapter and rebuilds the dots with the
 * first one active. A page listener attached once in the constructor moves the active dot from the
 * stored currentPosition to the selected page and sends an exposure event for that page. Both the
 * listener and the dot rebuild rely on there being one indicator child per page.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.NewProductSuperProductAdapter;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;
import com.valsaro.beishop.home.home.view.newproductview.SuperProductView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新品首发，超级新品模块
 */
public final class NewProductSuperProductModule extends BaseModule<List<HomeNewProductModel.SuperNewProductModel>> {

    /**
     * Converted from dp to pixels once, when the class loads.
     */
    private static final int DOT_MARGIN = DisplayUtils.dp2px(4.0f);
    private static final int DOT_HEIGHT = DisplayUtils.dp2px(4.0f);
    private static final int DOT_WIDTH_INACTIVE = DisplayUtils.dp2px(12.0f);
    /**
     * Active dots are 4 dp wide and inactive ones 12 dp; both are 4 dp high.
     */
    private static final int DOT_WIDTH_ACTIVE = DisplayUtils.dp2px(4.0f);

    /**
     * Pager height is the screen width times this ratio, e.g. a 750 px wide screen gives (int)
     * 634.0 = 634 px.
     */
    private static final double PAGER_HEIGHT_RATIO = 0.8453333333333334;

    @BindView(R.id.loop_view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.ll_page_indicator)
    public LinearLayout llPageIndicator;

    /**
     * Index of the dot currently marked selected; onPageSelected deselects the dot at this index
     * before moving it.
     */
    private int currentPosition = 0;
    private List<SuperProductView> productViews = new ArrayList<>();
    private NewProductSuperProductAdapter adapter;
    
    /**
     * The page listener is attached here once and stays in place across every later bindData call.
     */
    private NewProductSuperProductModule(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        initPageListener();
    }

    public static NewProductSuperProductModule create(Context context, ViewGroup parent) {
        return new NewProductSuperProductModule(context, parent, R.layout.layout_module_super_product);
    }

    private void initPageListener() {
        // Changes the existing layout params in place; the new height takes effect at the pager's
        // next layout pass.
        mViewPager.getLayoutParams().height = (int) (DisplayUtils.getScreenWidth(context) * PAGER_HEIGHT_RATIO);
        
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The old dot is reset before the new one is set, so selecting the same page again
                // leaves that dot active.
                View oldDot = llPageIndicator.getChildAt(currentPosition);
                oldDot.setSelected(false);
                updateDotLayout(oldDot, false);

                View currentDot = llPageIndicator.getChildAt(i);
                currentDot.setSelected(true);
                updateDotLayout(currentDot, true);
                currentPosition = i;
                reportTargetShow(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }
    
    @Override
    public void bindData(List<HomeNewProductModel.SuperNewProductModel> list) {
        super.bindData(list);
        // Cleared before the null check, so a null list empties productViews but keeps the
        // previous adapter and dots on screen.
        productViews.clear();
        if (list == null) {
            return;
        }
        for (HomeNewProductModel.SuperNewProductModel item : list) {
            SuperProductView productView = new SuperProductView(context);
            productView.updateView(item);
            productViews.add(productView);
        }
        // A new adapter is built on every bind rather than updating the old one.
        adapter = new NewProductSuperProductAdapter(productViews);
        mViewPager.setAdapter(adapter);
        refreshIndicators();
    }

    private void refreshIndicators() {
        // Reset to 0 because the first dot is created active, so the next page change deselects
        // that dot.
        currentPosition = 0;
        llPageIndicator.removeAllViews();
        for (int i = 0; i < productViews.size(); i++) {
            llPageIndicator.addView(createIndicatorDot(i == 0));
        }
    }

    private View createIndicatorDot(boolean isActive) {
        ImageView dot = new ImageView(context);
        dot.setImageResource(R.drawable.selector_new_product_loop_view_dots);
        dot.setSelected(isActive);
        updateDotLayout(dot, isActive);
        return dot;
    }

    private void updateDotLayout(View dot, boolean isActive) {
        // Fresh params every time, so width, height and right margin are all set again, not just
        // the width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DOT_HEIGHT);
        params.rightMargin = DOT_MARGIN;
        params.width = isActive ? DOT_WIDTH_ACTIVE : DOT_WIDTH_INACTIVE;
        dot.setLayoutParams(params);
    }

    private void reportTargetShow(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "上新tab_主推款_曝光");
        // Zero-based page index as delivered by the pager.
        params.put("position", position);
        EventTracker.getInstance().sendEvent("target_show", params);
    }
}
