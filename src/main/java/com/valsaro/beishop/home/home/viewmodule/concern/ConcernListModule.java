/*
 * Drives the home page list of followed items. Each call requests one page of HomeConcernList from
 * the network, adds its models to a HomeConcernAdapter given through setAdapter, and updates an
 * empty-message view, a frequent-brand view and a delayed tip bubble from the response. Paging
 * state (page, itemCount, hasMore) lives in this module: refresh resets it and loads page 1, and
 * later requestList calls load the next page. Progress is reported to the
 * IConcernListRequestListener, so both the adapter and the listener must be set before the first
 * request.
 */
package com.valsaro.beishop.home.home.viewmodule.concern;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeConcernAdapter;
import com.valsaro.beishop.home.home.dialog.BubbleTipsPopup;
import com.valsaro.beishop.home.home.model.HomeConcernList;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.model.HomeProductModel;
import com.valsaro.beishop.home.home.request.GetConcernListRequest;
import com.valsaro.beishop.home.home.view.concern.FrequentBrandView;
import com.valsaro.beishop.home.home.viewmodule.BaseModule;

/**
 * 首页-关注
 */
public final class ConcernListModule extends BaseModule<HomeProductModel> {
    public static final int UPDATE_TIP_DELAY_MS = 1000;//更新提示的延迟展示时间

    private HomeConcernAdapter adapter;
    private TextView emptyDescView;
    private FrequentBrandView frequentBrandView;

    private IConcernListRequestListener requestListener;
    /**
     * Next page to request, starting at 1; it only advances after a successful response.
     */
    private int page = 1;
    /**
     * Running total of list models received since the last refresh; the title row added below is
     * not counted.
     */
    private int itemCount = 0;
    private boolean hasMore = false;

    private ConcernListModule(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
        // Needs view, which the super constructor has set by this point.
        initViews();
    }

    public static ConcernListModule create(Context context, ViewGroup parent) {
        return new ConcernListModule(context, parent, R.layout.layout_module_concern_header);
    }

    private void initViews() {
        emptyDescView = view.findViewById(R.id.tv_empty_desc);
        frequentBrandView = view.findViewById(R.id.view_frequent_brand_view);
    }

    /**
     * 请求列表数据
     */
    public void requestList() {
        // Captures the page at call time, so onComplete can tell a first-page load from a
        // load-more even after handleResponse has advanced page.
        final int requestPage = page;
        GetConcernListRequest request = new GetConcernListRequest();
        request.setPage(requestPage);
        request.setRequestListener(new ApiRequestListener<HomeConcernList>() {
            @Override
            public void onSuccess(HomeConcernList data) {
                handleResponse(data);
            }

            @Override
            public void onComplete() {
                // requestPage is the page this request asked for, whether it succeeded or failed.
                if (requestPage == 1) {//首页，带一页
                    requestListener.onRefreshDone();
                    requestListener.onListLoaded();
                } else {
                    requestListener.onLoadMoreDone();
                }
            }

            /**
             * 处理列表请求返回的数据
             *
             * @param data ：返回的新数据
             */
            public void handleResponse(HomeConcernList data) {
                if (data != null && data.mSuccess) {
                    // The adapter is cleared only on a successful first-page response, so a failed
                    // refresh leaves the old items on screen.
                    if (page == 1) {
                        adapter.clear();
                    }
                    // Advances even when the list is null, so the next call asks for the following
                    // page.
                    page++;
                    if (data.mHomeConcernList != null) {
                        adapter.setTitle(data.mPageTrackData);
                        // Pages of 10 and then 8 models give an itemCount of 18.
                        itemCount += data.mHomeConcernList.size();//叠加
                        for (HomeConcernModel model : data.mHomeConcernList) {
                            adapter.addModel(model);
                        }
                    }
                    // The title row goes after this page's items and only once at least one model
                    // has arrived; style type 1 marks it for the adapter.
                    if (data.mMiddleTitle != null && itemCount != 0) {//如果拿到标题，
                        HomeConcernModel ctlModel = new HomeConcernModel();
                        ctlModel.mMiddleTitle = data.mMiddleTitle;
                        ctlModel.mStyleType = 1;
                        adapter.addModel(ctlModel);
                        adapter.setSpanCount(adapter.getSpanCount() + 1);//标题占一个位置
                    }

                    hasMore = data.mHasMore;
                    updateContent(data);
                    // Reports the running total, such as 18 in the example above, once the server
                    // says no more pages follow.
                    if (!hasMore && requestListener != null) {
                        requestListener.onNoMoreData(itemCount);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Shows the exception text as a toast.
                DToast.showToast(context, e.toString());
            }
        });
        NetClient.executeAsync(request);
    }

    private void updateContent(HomeConcernList result) {
        // && binds tighter than ||, so the message hides when this page has items or has no
        // message, and shows only when the list is null or empty and a message exists.
        if (result.mHomeConcernList != null && !result.mHomeConcernList.isEmpty() || TextUtils.isEmpty(result.mEmptyMessage)) {
            emptyDescView.setVisibility(View.GONE);
        } else {
            emptyDescView.setText(result.mEmptyMessage);
            emptyDescView.setVisibility(View.VISIBLE);
        }

        frequentBrandView.updateView(result.mFrequentBrands);

        if (!TextUtils.isEmpty(result.mUpdateTips)) {
            // The bubble appears UPDATE_TIP_DELAY_MS (1000 ms) later, posted on the module view
            // and anchored to it.
            view.postDelayed(() -> showUpdateTips(result), UPDATE_TIP_DELAY_MS);
        }
    }

    /**
     * 展示页面更新提示信息
     */
    private void showUpdateTips(HomeConcernList result) {
        new BubbleTipsPopup(context, result.mUpdateTips).showAtAnchor(view);
    }

    public void setAdapter(HomeConcernAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Resetting before the request makes the first-page response clear the adapter and restart
        // the count.
        page = 1;
        itemCount = 0;
        requestList();
    }

    public void setRequestListener(IConcernListRequestListener listener) {
        requestListener = listener;
    }

    public interface IConcernListRequestListener {
        void onNoMoreData(int itemCount);

        void onListLoaded();

        void onRefreshDone();

        void onLoadMoreDone();
    }
}
