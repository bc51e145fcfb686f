/*
 * Turns a list of promoted products into one page view each for a BaseCardPageView pager, and
 * records which products that have a video have been shown. getChildViews resets state and builds
 * a CardViewHolder for each product, passing the host fragment and scrollable parent registered
 * earlier. regHostFragment and regScrollableParent therefore only take effect if called before the
 * data arrives. The first page's video item is recorded when it is created, later pages through
 * the page change listener, and getListShowIid hands the collected item ids to callers.
 */
package com.valsaro.beishop.home.home.view.newproductview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.beishop.bdbase.view.BaseCardPageView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.ArrayList;
import java.util.List;

public class CardPageView extends BaseCardPageView<List<HomeNewProductModel.MainPromoteBean>> {

    private static final long AUTO_SCROLL_INTERVAL = 2000;
    /**
     * Index of the selected page. It starts at 0, so the listener ignores a selection of the first
     * page, which createItemView records instead.
     */
    private int currentPosition = 0;
    /**
     * Item ids of products with a video URL whose page has been selected, each at most once;
     * cleared whenever the pages are rebuilt.
     */
    private final ArrayList<Integer> showIids = new ArrayList<>();
    private View scrollableParent;
    private Context context;
    private AnalyseFragment analyseFragment;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A repeated selection of the same page changes nothing.
            if (position == currentPosition) {
                return;
            }
            currentPosition = position;
            if (!promoteBeans.isEmpty()) {
                // The page index is valid here because getChildViews adds exactly one view per
                // bean, in the same order.
                HomeNewProductModel.MainPromoteBean bean = promoteBeans.get(currentPosition);
                if (!TextUtils.isEmpty(bean.mVideoUrl) && !showIids.contains(bean.mIid)) {
                    showIids.add(bean.mIid);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Copy of the current page data, kept so the listener can look up the bean for a page index.
     */
    private final ArrayList<HomeNewProductModel.MainPromoteBean> promoteBeans = new ArrayList<>();

    public CardPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        super.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Returns the live list rather than a copy, so it reflects later page selections and is
     * emptied by the next rebuild.
     */
    public ArrayList<Integer> getListShowIid() {
        return showIids;
    }

    public CardPageView(Context context) {
        this(context, null);
    }

    public CardPageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void regHostFragment(AnalyseFragment analyseFragment) {
        this.analyseFragment = analyseFragment;
    }

    public void regScrollableParent(View scrollableParent) {
        this.scrollableParent = scrollableParent;
    }

    @Override
    protected List<View> getChildViews(List<HomeNewProductModel.MainPromoteBean> data) {
        // Both lists are reset before the new data is copied, so ids and beans from the previous
        // data never mix with the new ones.
        showIids.clear();
        promoteBeans.clear();
        List<View> views = new ArrayList<>();
        if (data != null && data.size() > 0) {
            promoteBeans.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                views.add(createItemView(this, data.get(i), i, data.size()));
            }
        }
        return views;
    }

    /**
     * setAnalyseFragment must come before bind, because bind creates the VideoModule with that
     * fragment. The scrollable-parent calls, the delay and playVideoIfVisible must come after
     * bind, because they act only on a VideoModule, and bind creates one only for a product with a
     * video URL.
     */
    private View createItemView(ViewGroup container, HomeNewProductModel.MainPromoteBean data, int position, int totalCount) {
        View itemView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.np_item_product, container, false);
        CardViewHolder cardViewHolder = new CardViewHolder(itemView, context);
        cardViewHolder.setAnalyseFragment(analyseFragment);
        cardViewHolder.bind(data, position, totalCount);
        cardViewHolder.attachScrollableParent(scrollableParent);
        cardViewHolder.detachScrollableParent(this);
        cardViewHolder.setAutoPlayDelay(AUTO_SCROLL_INTERVAL);
        cardViewHolder.playVideoIfVisible();
        // The first page's video item is recorded here because the listener skips position 0.
        if (position == 0 && !TextUtils.isEmpty(data.mVideoUrl)) {
            showIids.add(data.mIid);
        }
        return itemView;
    }
}
