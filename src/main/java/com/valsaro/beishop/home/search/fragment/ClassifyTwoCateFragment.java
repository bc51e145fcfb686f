/*
 * Shows one top-level category's sub-categories in a ListView and, when this fragment is the first
 * pager page, a banner header filled from EventBus ad events. getInstance stores the category in
 * the arguments, and onCreateView reads it back. setTabPosition and setIOverScrollUpdateListener
 * must be called before onViewCreated, which reads both to configure the adapter and the
 * over-scroll decorator. While the user scrolls, the fragment records the deepest category row
 * reached and the largest visible area of the bottom row. When the page becomes hidden, that
 * record is turned into a list of seen sub-category titles, reported to analytics, and reset.
 */
package com.valsaro.beishop.home.search.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;
import com.valsaro.beishop.home.search.adapter.ClassifyAdsAdapter;
import com.valsaro.beishop.home.search.model.CategoryAds;
import com.valsaro.beishop.home.search.model.ClassCategory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

@PageTag("二级分类搜索")
public class ClassifyTwoCateFragment extends BaseFragment {
    /**
     * Assigned by the generated binding in onCreateView and set back to null by unbinder.unbind()
     * in onDestroyView.
     */
    @BindView(R2.id.listView_cata_two)
    ListView listViewCataTwo;
    Unbinder unbinder;
    private ClassifyAdsAdapter mClassifyTwoSelectAdapter;
    private IOverScrollUpdateListener mIOverScrollUpdateListener;
    /**
     * The value 0 marks the first page, the only one that loads and shows banner ads; it is also
     * passed to the adapter as its display type.
     */
    private int tabPosition = 0;
    private static final int FIRST_POSITION_IN_VIEWPAGER = 0;
    /**
     * 当前页面分类信息
     */
    private ClassCategory mClassCategory;
    /**
     * Deepest category index (headers excluded) seen since the last report; analyseListShow reads
     * it and resets it to 0.
     */
    private int mLastItemPos = 0;
    /**
     * Largest on-screen rectangle of the bottom child observed while the list sat at mLastItemPos.
     */
    private Rect mLastVisibleRect = new Rect();

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, firstVisibleItem 2 with 4 visible gives 5. Header views are subtracted,
            // so positions index the categories.
            int lastVisibleItem = firstVisibleItem + visibleItemCount - 1
                    - (view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0);
            // Reaching a deeper row clears the stored rectangle, so the height comparison below
            // starts over for the new row.
            if (lastVisibleItem > mLastItemPos) {
                mLastItemPos = lastVisibleItem;
                mLastVisibleRect.setEmpty();
            }
            // Only measures when the list is at its deepest row, so scrolling back up never
            // shrinks the record.
            if (lastVisibleItem == mLastItemPos) {
                Rect rect = new Rect();
                View lastView = null;
                // The last child is the bottom-most visible row; if there are no children, the
                // rect stays empty with height 0 and the record is unchanged.
                if (view.getChildCount() > 0 && view.getChildAt(view.getChildCount() - 1) != null) {
                    lastView = view.getChildAt(view.getChildCount() - 1);
                    lastView.getGlobalVisibleRect(rect);
                }

                // 记录底部item可视高度的最大值
                if (rect.height() > mLastVisibleRect.height()) {
                    // A fresh Rect is created on each call, so keeping the reference does not
                    // alias later measurements.
                    mLastVisibleRect = rect;
                }
            }
        }
    };

    private BdAdsHomeLoopView mAdsLoopView = null;
    private final ArrayList<Ads> adsList = new ArrayList<>();

    /**
     * Only takes effect if called before onViewCreated, because the listener object is handed to
     * the over-scroll decorator there.
     */
    public void setIOverScrollUpdateListener(IOverScrollUpdateListener mIOverScrollUpdateListener) {
        this.mIOverScrollUpdateListener = mIOverScrollUpdateListener;
    }

    /**
     * The category travels as a Parcelable under "category", so it survives fragment re-creation.
     */
    public static ClassifyTwoCateFragment getInstance(ClassCategory classCategory) {
        ClassifyTwoCateFragment fragment = new ClassifyTwoCateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", classCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard makes registration idempotent; onViewCreated repeats it because onDestroyView
        // unregisters while onCreate is not called again for a new view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.search_fragment_classify_two_cate, container, false);
        unbinder = ButterKnife.bind(this, mFragmentView);
        // Without arguments mClassCategory stays null, and onViewCreated dereferences it, so
        // getInstance is the expected way to create this fragment.
        if (getArguments() != null) {
            mClassCategory = getArguments().getParcelable("category");
        }
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClassifyTwoSelectAdapter = new ClassifyAdsAdapter(getActivity(), mClassCategory.classifyAdses);
        mClassifyTwoSelectAdapter.setTab(mClassCategory.category_name);
        mClassifyTwoSelectAdapter.setDisplayType(tabPosition);
        listViewCataTwo.setAdapter(mClassifyTwoSelectAdapter);
        // Wraps the list in an over-scroll decorator that forwards bounce updates to the listener
        // supplied by the host.
        OverScrollDecoratorHelper.setUpOverScroll(listViewCataTwo).setOverScrollUpdateListener(mIOverScrollUpdateListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread for each posted AdEvent; it reacts only to type 139 and only on the
     * first page.
     */
    public void onEventMainThread(AdEvent event) {
        if (event.type != 139) {
            return;
        }
        if (tabPosition != FIRST_POSITION_IN_VIEWPAGER) {
            return;
        }
        // Keeps its own copy so onResume can tell that ads already arrived and skip another load.
        adsList.clear();
        adsList.addAll(event.ads);
        updateAdsLoopView(event.ads);
    }

    /**
     * An empty or null list hides an existing header. Otherwise each ad gets analytics tags, a
     * blanked title and description, and a non-empty image value. The header is created lazily,
     * shown, sized after layout, and given the data.
     */
    private void updateAdsLoopView(List<Ads> adses) {
        if (adses == null || adses.size() == 0) {
            if (mAdsLoopView != null && mAdsLoopView.getVisibility() == View.VISIBLE) {
                mAdsLoopView.setVisibility(View.GONE);
            }
            return;
        }
        for (int i = 0; i < adses.size(); i++) {
            Ads ads = adses.get(i);
            if (ads != null) {
                ads.e_name = "搜索分类页_顶部banner_点击";
                ads.putExtraAnalyseInfo("router", AnalyseManager.getInstance().getCurrentPageInfo().routerName);
                ads.putExtraAnalyseInfo("tab", mClassCategory != null ? mClassCategory.category_name : "");
                // Position is the index in the incoming list, so the first banner reports 0.
                ads.putExtraAnalyseInfo("position", i);

                ads.title = "";
                ads.desc = "";
                if (TextUtils.isEmpty(ads.img)) {
                    ads.img = "empty_img";
                }
            }
        }
        // Created and added as a list header once per view; onDestroyView nulls it, so a recreated
        // view gets its own header.
        if (mAdsLoopView == null) {
            mAdsLoopView = (BdAdsHomeLoopView) getLayoutInflater().inflate(R.layout.search_activity_home_loop_ads, null);
            mAdsLoopView.setIndicatorGravity(Gravity.RIGHT);
            mAdsLoopView.setIndicatorMarginLeftRight(DisplayUtils.dp2px(8f));
            mAdsLoopView.setExtraDotBottomMargin(2);
            listViewCataTwo.addHeaderView(mAdsLoopView);
        }
        if (mAdsLoopView.getVisibility() != View.VISIBLE) {
            mAdsLoopView.setVisibility(View.VISIBLE);
        }
        // Posted so it runs after layout, when the fragment view has a real width; for example, a
        // width of 1080 gives a height of 348 px.
        mAdsLoopView.post(new Runnable() {
            @Override
            public void run() {
                if (mAdsLoopView != null && mAdsLoopView.getLayoutParams() != null && mFragmentView != null) {
                    int height = (int) (mFragmentView.getWidth() * 0.32234433f);
                    mAdsLoopView.getLayoutParams().height = height;
                }
            }
        });
        mAdsLoopView.refreshData(adses);
    }

    /**
     * Unregistering and clearing adsList here means the next view's onResume requests ads again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        adsList.clear();
        mAdsLoopView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached on every resume so that scroll tracking resumes after pauses.
        listViewCataTwo.setOnScrollListener(mScrollListener);
        // Requests ads only for the first page and only if none have arrived since the view was
        // created.
        if (tabPosition == FIRST_POSITION_IN_VIEWPAGER && adsList.isEmpty()) {
            AdsCacheManager.of(139).useCache().load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Leaving visibility triggers the seen-items report; gaining it reattaches the scroll listener
     * once the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {
            if (mClassCategory != null) {
                analyseListShow(mClassCategory);
            }
        } else {
            if (listViewCataTwo != null) {
                listViewCataTwo.setOnScrollListener(mScrollListener);
            }
        }
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Estimates which sub-category titles were on screen, posts them as a list_show event, then
     * clears the scroll record. itemHeight is the screen width minus 90dp, 2×12dp and 2×10dp,
     * divided by three, plus 48dp; with 1dp = 1px and width 360 that gives 226/3 + 48 = 123.
     */
    private void analyseListShow(ClassCategory category) {
        try {
            int itemHeight = (DeviceUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 90f)
                    - DisplayUtils.dp2px(getActivity(), 12f) * 2 - DisplayUtils.dp2px(getActivity(), 10f) * 2) / 3 + DisplayUtils.dp2px(getActivity(), 48f);
            int titleHeight = DisplayUtils.dp2px(getActivity(), 48f);
            int subdivisionCount = 0;
            // If the bottom row showed more than its 48dp title, visible rows are (height − title)
            // / itemHeight + 1, three titles each; for height 300: 252/123 + 1 = 3 rows, 9 titles.
            // Otherwise only the title showed, so the count falls back to the full previous
            // category.
            if (mLastVisibleRect.height() - titleHeight > 0) {
                subdivisionCount = 3 * ((mLastVisibleRect.height() - titleHeight) / itemHeight + 1);
            } else {
                mLastItemPos -= 1;
                if (category.classifyAdses != null && !category.classifyAdses.isEmpty() && mLastItemPos >= 0 && mLastItemPos < category.classifyAdses.size()) {
                    subdivisionCount = category.classifyAdses.get(mLastItemPos).subdivisionCategorys.size();
                }
            }

            StringBuilder sb = new StringBuilder();
            // Every category before mLastItemPos contributes all its titles; the last contributes
            // only subdivisionCount. If mLastItemPos became −1, nothing is appended.
            for (int i = 0; i <= mLastItemPos; i++) {
                List<CategoryAds> subdivisionCategorys = category.classifyAdses.get(i).subdivisionCategorys;
                for (int j = 0; j < subdivisionCategorys.size(); j++) {
                    if (i < mLastItemPos) {
                        sb.append(subdivisionCategorys.get(j).title).append(",");
                    } else {
                        if (j < subdivisionCount) {
                            sb.append(subdivisionCategorys.get(j).title).append(",");
                        } else {
                            break;
                        }
                    }
                }
            }
            // Drops the trailing comma left by the loop.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            Map<String, Object> args = new HashMap<>();
            args.put("cat", category.category_name);
            args.put("prop_values", sb.toString());
            args.put("e_name", "类目导航");
            args.put("router", "bd/search/main_category");
            AnalyseTracker.getInstance().trackEvent("list_show", args);
            mLastItemPos = 0;
            mLastVisibleRect.setEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
