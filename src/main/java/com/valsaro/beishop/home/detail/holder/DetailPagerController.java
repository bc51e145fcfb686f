/*
 * Manages the tabbed pager at the bottom of the product detail page, whose three web pages show
 * the description, the parameters and the purchase notes. initTabs inflates the strip and pager
 * into the scroll view's first content page once, and setDetail supplies the product. refreshPager
 * runs after either call but does nothing until both have happened. Each refresh asks the
 * presenter for on-shelf data, which comes back through setOnShelfData and makes the adapter
 * refill whichever pages exist. The inner adapter keeps weak references to its fragments and fills
 * each one by position.
 */
package com.valsaro.beishop.home.detail.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.views.tabstrip.HBScrollSlidingTabStrip;
import com.valsaro.minebex.views.tabstrip.tab.DrawableScrollBar;
import com.valsaro.minebex.views.tabstrip.tab.ScrollBar;
import com.valsaro.minebex.views.tabstrip.transition.TextColorTransitionListener;
import com.valsaro.minebex.views.tabstrip.viewpager.IndicatorViewPager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtPresenter;
import com.valsaro.beishop.home.detail.request.GetOnShelfRequest;
import com.valsaro.beishop.home.detail.request.PdtDetail;
import com.valsaro.beishop.home.detail.request.PdtHtml;
import com.valsaro.beishop.home.detail.view.PageScrollView;
import com.valsaro.beishop.home.detail.view.PdtWebFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 详情页下方ViewPager，包括"图文详情"、"商品参数"、"购买须知" 三个页面。
 */
public class DetailPagerController {
    private HBScrollSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Null until the presenter delivers on-shelf data; the description page then uses its prefix
     * URL.
     */
    private GetOnShelfRequest.OnShelfData onShelfData = null;
    private Context context;
    private FragmentManager fragmentManager;
    private PdtDetail detail;
    private DetailPagerAdapter pagerAdapter;
    private LayoutInflater layoutInflater;
    private PageScrollView scrollView;
    private PdtPresenter presenter;


    public DetailPagerController(Context context, FragmentManager fragmentManager, PageScrollView scrollView, PdtPresenter presenter) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        layoutInflater = LayoutInflater.from(context);
        this.scrollView = scrollView;
        this.presenter = presenter;
    }

    /**
     * Detects an earlier initTabs by looking for the detail container in page 1 of the scroll
     * view, so the layout is never added twice.
     */
    private boolean hasDetailContainer() {
        return scrollView.getPage1().findViewById(R.id.ll_detail_container) != null;
    }

    /**
     * viewPagerHeight covers the strip and the pager together; the pager gets whatever remains
     * after the strip.
     */
    public void initTabs(final int viewPagerHeight) {
        if (hasDetailContainer()) {
            return;
        }

        View ctnView = scrollView.addPage1Content(layoutInflater, R.layout.pdtdetail_loadmore_viewpager);

        viewPager = (ViewPager) ctnView.findViewById(R.id.vg_detail);
        // With three pages, a limit of 2 keeps every page alive once created, whichever tab is
        // current.
        viewPager.setOffscreenPageLimit(2);

        tabStrip = (HBScrollSlidingTabStrip) ctnView.findViewById(R.id.vg_detail_indicator);
        tabStrip.setScrollBar(new DrawableScrollBar(layoutInflater.getContext(), R.drawable.adapteritem_striptab_bg_mid, ScrollBar.Gravity.CENTENT_BACKGROUND, 3) {
            @Override
            public int getBarWidth(int position) {
                return position;
            }

            @Override
            public int getBarHeight(int position) {
                return position;
            }
        });
        tabStrip.setOnTransitionListener(new TextColorTransitionListener().setColor(Color.WHITE, Color.BLACK));

        // The strip's height is known only after layout, so the pager size is set in a posted
        // task. For example, 1200 px in total minus a 120 px strip gives the pager 1080 px.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewPagerHeight - tabStrip.getHeight());
                viewPager.setLayoutParams(layoutParams);
            }
        });

        // Does nothing yet if setDetail has not been called.
        refreshPager();
    }

    public void setDetail(PdtDetail detail) {
        this.detail = detail;
        refreshPager();
    }

    private void refreshPager() {
        // The views exist only after initTabs and the detail only after setDetail, so the pager is
        // built by whichever of the two calls comes last.
        if (detail == null || tabStrip == null || viewPager == null) {
            return;
        }

        // The adapter is created only once; later details just replace its detail. Because this
        // method returns early on a null detail, the adapter's detail is never null.
        if (pagerAdapter == null) {
            pagerAdapter = new DetailPagerAdapter(context, fragmentManager, scrollView, detail);
            IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabStrip, viewPager);
            indicatorViewPager.setAdapter(pagerAdapter);
            // Selects the first tab, which is the description page.
            indicatorViewPager.setCurrentItem(0, true);
        } else {
            pagerAdapter.updateDetail(detail);
        }
        // Runs on every refresh, so each new detail triggers a fresh on-shelf request whose result
        // arrives through setOnShelfData.
        presenter.loadOnShelf(detail, this);
    }

    /**
     * If the adapter does not exist yet, the data is only stored and is used when pages are filled
     * later.
     */
    public void setOnShelfData(GetOnShelfRequest.OnShelfData data) {
        onShelfData = data;
        if (pagerAdapter != null) {
            pagerAdapter.refreshPages();
        }
    }

    /**
     * Supplies the three tab titles and their fragments to the indicator pager, and fills each
     * fragment from the current detail according to its index.
     */
    public class DetailPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private String[] titles = new String[]{"图文详情", "商品参数", "购买须知"};
        /**
         * One slot per page, created empty so createFragment can set slots by index. A slot is
         * empty before its fragment is created or after the fragment is collected, and
         * refreshPages skips such slots.
         */
        private ArrayList<WeakReference<Fragment>> fragments;
        private final PageScrollView scrollView;
        private PdtDetail detail;

        public DetailPagerAdapter(Context context, FragmentManager fragmentManager, PageScrollView scrollView, PdtDetail detail) {
            super(context, fragmentManager);
            this.scrollView = scrollView;
            fragments = new ArrayList<>();
            int count = getFragmentCount();
            for (int i = 0; i < count; i++) {
                fragments.add(new WeakReference<Fragment>(null));
            }

            this.detail = detail;
        }

        public void updateDetail(PdtDetail detail) {
            this.detail = detail;
            notifyDataChanged();
        }

        @Override
        public int getFragmentCount() {
            return titles.length;
        }

        @Override
        public String[] getTitles() {
            return titles;
        }

        @Override
        public Fragment createFragment(final int position) {
            // Refills all existing pages half a second later, giving the new fragment time to
            // attach before content is pushed into it.
            Fragment fragment = createPage(scrollView, position);
            fragments.set(position, new WeakReference<>(fragment));
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPages();
                }
            }, 500);
            return fragment;
        }

        private Fragment createPage(ScrollView scrollView, int position) {
            // Each page gets its index and a reference to the outer scroll view.
            Fragment fragment = PdtWebFragment.newInstance(position);
            ((PdtWebFragment) fragment).setParentScrollView(scrollView);
            return fragment;
        }

        /**
         * Does nothing when the detail has no HTML or an empty description. Otherwise it passes
         * the description as a one-element array, with the on-shelf prefix URL or null while that
         * data is missing.
         */
        private void fillDescription(Fragment fragment) {
            PdtWebFragment pdtWebFragment = (PdtWebFragment) fragment;
            PdtHtml itemDetailInfo = detail.detailHtml;
            if (itemDetailInfo == null) {
                return;
            }

            if (!TextUtils.isEmpty(itemDetailInfo.desc)) {
                pdtWebFragment.setContent(new String[]{itemDetailInfo.desc}, onShelfData == null ? null : onShelfData.mPrefUrl, false);
            }
        }

        /* 加载购买须知页面，用H5来做 */
        private void loadConsultPage(Fragment fragment) {
            PdtWebFragment pdtWebFragment = (PdtWebFragment) fragment;
            // Leaves the page untouched when the detail has no HTML. Otherwise it loads the
            // consult URL and passes the item id with the click event name.
            if (detail == null || detail.detailHtml == null) {
                return;
            }
            pdtWebFragment.loadUrl(detail.detailHtml.consultUrl);
            pdtWebFragment.setIidAndEvent(detail.iid, "event_click");
        }

        /* 商品参数 */
        private void fillPropsPage(Fragment fragment) {
            PdtWebFragment pdtWebFragment = (PdtWebFragment) fragment;
            // Unlike the other pages, this one always sets content: a null array when props are
            // missing or empty, no prefix URL, and true as the last flag.
            pdtWebFragment.setBackgroundColor(Color.WHITE);
            pdtWebFragment.setContent(detail.detailHtml == null || TextUtils.isEmpty(detail.detailHtml.props) ? null : new String[]{detail.detailHtml.props}, null, true);
        }

        /**
         * Index 0 is the description, 1 the parameters and 2 the purchase notes, matching titles.
         * Pages that were never created or have been collected are skipped.
         */
        public void refreshPages() {
            for (int i = 0; i < getFragmentCount(); i++) {
                Fragment fragment = fragments.get(i).get();
                if (i == 0 && fragment != null) { // 图文详情
                    fillDescription(fragment);
                } else if (i == 1 && fragment != null) { // 商品参数
                    fillPropsPage(fragment);
                } else if (i == 2 && fragment != null) { // 购买须知
                    loadConsultPage(fragment);
                }
            }
        }
    }
}
