package com.valsaro.beishop.home.home.viewmodule;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.home.adapter.GoodProductAdapter;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The product list of the new-products tab: a two-column grid under the page header, filled page
 * by page. Scrolling near the end asks the callback for the next page while it has more.
 */
public class NewProductGoodProductModule {

    /**
     * How many items before the end the next page is asked for.
     */
    private static final int LOAD_MORE_THRESHOLD = 4;
    private static final int SPAN_COUNT = 2;

    public interface Callback {
        boolean canLoadMore();

        void onLoadMore();
    }

    private final Activity activity;
    private final GoodProductAdapter adapter;
    private Callback callback;
    /**
     * True when the next data is a further page to append; false when it replaces the list.
     */
    private boolean append;

    private NewProductGoodProductModule(Activity activity) {
        this.activity = activity;
        this.adapter = new GoodProductAdapter(activity, new ArrayList<HomeNewProductModel.ItemsBean>());
    }

    public static NewProductGoodProductModule create(Activity activity) {
        return new NewProductGoodProductModule(activity);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0 || callback == null) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
                if (layoutManager != null
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_MORE_THRESHOLD
                        && callback.canLoadMore()) {
                    callback.onLoadMore();
                }
            }
        });
    }

    /**
     * The page header scrolls with the list as its first row.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null && !adapter.hasHeader()) {
            adapter.addHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public GoodProductAdapter getAdapter() {
        return adapter;
    }

    /**
     * Empties the list, e.g. before another menu tab loads its first page.
     */
    public void resetAdapter() {
        adapter.clear();
        adapter.clearExposureHelpers();
        adapter.resetNonFineQualityPosition();
        adapter.notifyDataSetChanged();
    }

    public void setPageName(String pageTrackData) {
        adapter.setPageTrackData(pageTrackData);
    }

    /**
     * The menu tab the products belong to.
     */
    public void setPageFrom(String subTab) {
        adapter.setSubTab(subTab);
    }

    public void setRefresh(boolean append) {
        this.append = append;
    }

    public void setData(List<HomeNewProductModel.ItemsBean> list) {
        if (!append) {
            adapter.clear();
            adapter.clearExposureHelpers();
            adapter.resetNonFineQualityPosition();
        }
        if (list != null) {
            adapter.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}
