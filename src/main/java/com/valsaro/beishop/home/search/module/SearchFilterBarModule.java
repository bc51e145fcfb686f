/*
 * Drives the filter bar above search results from a SearchFilterState. The constructor sets up a
 * horizontal RecyclerView of property filters. Each refresh rebuilds the activity chips and
 * decides which parts of the bar are visible. Property taps reach callers through a
 * FilterBarListener, which is handed straight to the adapter. Activity chip taps first clear the
 * adapter's selection and then go to the OnSelectListener. The state is read again on every
 * refresh, so callers update it before calling refresh.
 */
package com.valsaro.beishop.home.search.module;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchFilterBarAdapter;
import com.valsaro.beishop.home.search.model.SearchActivityFilter;
import com.valsaro.beishop.home.search.view.SearchActivityItemView;

import java.util.List;

/**
 * 搜索结果页筛选 bar 模块
 */
public class SearchFilterBarModule {
    /**
     * 间距，单位 dp
     */
    private static final float SPACING_DP = 12F;

    private Context context;
    private View rootView;

    /**
     * Read on each refresh; the adapter is built once from the propFilters list this state holds
     * at construction time.
     */
    private SearchFilterState state;

    private SearchFilterBarAdapter adapter;

    /**
     * Shown in place of the property row only when activity filters exist but property filters do
     * not.
     */
    private View bgHolder;
    private RecyclerView recyclerView;
    private LinearLayout activityContainer;

    /**
     * Set after construction and read at tap time, so it may be attached before or after chips are
     * rendered; when null, a tap only clears the property selection.
     */
    private SearchActivityItemView.OnSelectListener onSelectListener;

    public int getHeight() {
        // View height is 0 until the root has been laid out, and stays 0 while the bar is GONE.
        return rootView.getHeight();
    }

    public View getView() {
        return rootView;
    }

    public SearchFilterBarModule(Context context, View rootView, SearchFilterState state) {
        this.context = context;
        this.rootView = rootView;
        this.state = state;
        final HorizontalScrollView hsv = rootView.findViewById(R.id.hsv);
        activityContainer = rootView.findViewById(R.id.ll_activity_container);
        bgHolder = rootView.findViewById(R.id.bg_holder);
        recyclerView = rootView.findViewById(R.id.item_sort_filter);
        // Horizontal scrolling is switched off on the list itself; the HorizontalScrollView found
        // in the same root is passed to the adapter instead.
        RecyclerView.LayoutManager layoutManager = new WrapLinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setNestedScrollingEnabled(false);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A zero change duration makes item-change updates rebind at once, without the default
        // cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        adapter = new SearchFilterBarAdapter(context, this.state.propFilters, hsv);
        recyclerView.setAdapter(adapter);
        // Every item gets 12 dp on its left and only the last one also gets 12 dp on its right, so
        // three items read 12 dp, item, 12 dp, item, 12 dp, item, 12 dp.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DisplayUtils.dp2px(SPACING_DP);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = DisplayUtils.dp2px(SPACING_DP);
                }
            }
        });
    }

    public void refresh() {
        // With no state there is nothing to show, and visibility is left as it was.
        if (state == null) {
            return;
        }
        // Chips are rebuilt before visibility is chosen, even when the whole bar ends up hidden.
        renderActivityFilters(state.activityFilters);
        // Property filters win: if any exist, the list is shown and the background holder hidden,
        // whether or not activity filters exist.
        if (state.propFilters != null && !state.propFilters.isEmpty()) {
            rootView.setVisibility(View.VISIBLE);
            bgHolder.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Rebinds all rows from the adapter's list, picking up selection changes made to the
            // shared prop objects.
            adapter.notifyDataSetChanged();
        } else if (state.activityFilters != null && !state.activityFilters.isEmpty()) {
            rootView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            bgHolder.setVisibility(View.VISIBLE);
        } else {
            // Neither kind of filter means the bar takes no space at all.
            rootView.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void setFilterBarListener(FilterBarListener listener) {
        adapter.setFilterBarListener(listener);
    }

    public void setOnSelectListener(SearchActivityItemView.OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void renderActivityFilters(List<SearchActivityFilter> activityFilters) {
        if (activityContainer == null) {
            return;
        }
        // Every call starts from an empty container, so repeated refreshes never duplicate chips.
        activityContainer.removeAllViews();
        if (activityFilters == null || activityFilters.isEmpty()) {
            activityContainer.setVisibility(View.GONE);
            return;
        }
        activityContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < activityFilters.size(); i++) {
            SearchActivityFilter filter = activityFilters.get(i);
            // Null entries are skipped but i still advances, so the position a chip reports is its
            // index in the full list, not among the shown chips.
            if (filter == null) {
                continue;
            }
            SearchActivityItemView itemView = new SearchActivityItemView(context);
            itemView.setActivityFilter(filter, i, new SearchActivityItemView.OnSelectListener() {
                @Override
                public void onSelect(SearchActivityFilter filter, boolean isSelected, int position) {
                    if (adapter != null) {
                        // Choosing an activity chip drops the current property selection in the
                        // adapter before the outside listener is told.
                        adapter.clearSelection();
                    }
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(filter, isSelected, position);
                    }
                }
            });
            activityContainer.addView(itemView);
        }
    }

    /**
     * Implemented by the search page and forwarded to the adapter via setFilterBarListener.
     */
    public interface FilterBarListener {
        boolean onFilterClick(int propId, String propName);

        void onFilterChanged(String propName, int propId, int valueId, String valueName, String valueDesc);
    }
}
