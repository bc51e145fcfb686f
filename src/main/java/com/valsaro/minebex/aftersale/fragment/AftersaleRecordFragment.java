/*
 * Lists the user's after-sale refund records page by page, with pull-to-refresh, automatic
 * load-more and a back-to-top button. Every fetch uses one shared request field, so starting a
 * refresh or a load-more first finishes any request still marked unfinished. Separate listeners
 * apply page 1 as a replacement and later pages as appends to mData. mCurrentPage moves only on
 * successful results, and mCanLoadMore is recomputed from the server's total count. The list
 * reloads on every resume, on a RefundChangedEvent and on an OK result for request 1001; the
 * source given to newInstance goes with every request.
 */
package com.valsaro.minebex.aftersale.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.aftersale.adapter.RefundListAdapter;
import com.valsaro.minebex.aftersale.model.OrderRefund;
import com.valsaro.minebex.aftersale.model.OrderRefundList;
import com.valsaro.minebex.aftersale.request.GetOrderRefundListRequest;
import com.valsaro.minebex.event.CommonEvents;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后记录列表
 */

public class AftersaleRecordFragment extends BaseFragment {
    /**
     * Backing list shared with the adapter; the listeners change it in place and notify, so the
     * reference must stay the same.
     */
    private List<OrderRefund> mData = new ArrayList<>();

    GetOrderRefundListRequest mGetOrderRefundListRequest;
    /**
     * Last page loaded successfully; load-more asks for the page after it.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 10;

    private LinearLayout mHeaderLayout;
    private AutoLoadMoreListView mPullRefreshListView;
    private ListView mListView;
    private RefundListAdapter mAdapter;
    private EmptyView mEmptyView;
    /**
     * Recomputed from the total count after each successful page, and cleared on refresh so no
     * load-more starts while page 1 is loading.
     */
    private boolean mCanLoadMore;
    private View mImgBackTop;
    /**
     * Back-to-top appears once the first visible list position, headers included, is past this
     * value.
     */
    private static final int SHOW_BACK_TO_TOP_POSITION = 4;

    ApiRequestListener<OrderRefundList> mOrderRefundListRefreshRequestListener = new RefreshRequestListener();
    ApiRequestListener<OrderRefundList> mOrderRefundListMoreRequestListener = new LoadMoreRequestListener();

    private static final String KEY_FROM_SOURCE = "from_source";
    private String mFromSource;

    /**
     * Stores the source as an argument so it survives fragment recreation; onCreate reads it back.
     */
    public static AftersaleRecordFragment newInstance(String fromSource) {
        AftersaleRecordFragment fragment = new AftersaleRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FROM_SOURCE, fromSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.activity_aftersale_record, container, false);
        return mFragmentView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the source defaults to my_shop.
        if (getArguments() != null) {
            mFromSource = getArguments().getString(KEY_FROM_SOURCE);
        } else {
            mFromSource = "my_shop";
        }

        // 订阅事件，收到售后变更事件时刷新列表
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
            // unregisters it.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, for example when returning from another screen.
        onRefresh();
    }

    private void initViews() {
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // Only pulling from the top refreshes; later pages come from the load-more helper.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mImgBackTop = findViewById(R.id.img_back_top);
        mListView = mPullRefreshListView.getRefreshableView();
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mListView.setEmptyView(mEmptyView);
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_header_notice, null);
        tv.setText("如要申请售后，可以在\"全部订单->订单详情\"中申请");
        tv.setVisibility(View.VISIBLE);
        mHeaderLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_header_listview, mListView, false);
        // Both headers are added before setAdapter, and the notice is added as not selectable. The
        // headers take list positions 0 and 1.
        mListView.addHeaderView(mHeaderLayout);
        mListView.addHeaderView(tv, null, false);

        mAdapter = new RefundListAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        ((AutoLoadMoreListView.LoadMoreListView) mListView).setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // The list consults this flag, and onLoadMore rechecks it before fetching.
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                if (mCanLoadMore) {
                    onMore();
                }
            }

        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                AftersaleRecordFragment.this.onRefresh();
            }
        });

        MotionTrackListView.ScrollCallBack scrollCallBack = new MotionTrackListView.ScrollCallBack() {

            @Override
            public void onScrollChanged() {
                // The first visible position counts the two headers, so the button appears once
                // position 5 or later is at the top.
                if (mListView.getFirstVisiblePosition() > SHOW_BACK_TO_TOP_POSITION) {
                    mImgBackTop.setVisibility(View.VISIBLE);
                } else {
                    mImgBackTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollReset() {
                mImgBackTop.setVisibility(View.GONE);
            }
        };
        MotionTrackListView.TrackScrollListener scrollListener = new MotionTrackListView.TrackScrollListener(scrollCallBack);
        mListView.setOnScrollListener(scrollListener);
        mImgBackTop.setVisibility(View.GONE);
        mImgBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to position 0, the first header, and hides the button without
                // waiting for a scroll callback.
                mListView.setSelection(0);
                mImgBackTop.setVisibility(View.GONE);
            }
        });
    }


    private void onRefresh() {
        // A request still marked unfinished, whether refresh or load-more, is finished before a
        // new one replaces the shared field.
        if (mGetOrderRefundListRequest != null && !mGetOrderRefundListRequest.isFinished) {
            mGetOrderRefundListRequest.finish();
        }
        // Blocks load-more until page 1 arrives and the flag is recomputed.
        mCanLoadMore = false;
        mGetOrderRefundListRequest = new GetOrderRefundListRequest();
        mGetOrderRefundListRequest.setFromSource(mFromSource);
        mGetOrderRefundListRequest.setPage(1);
        mGetOrderRefundListRequest.setPageSize(mPageSize);
        mGetOrderRefundListRequest.setRequestListener(mOrderRefundListRefreshRequestListener);
        addRequestToQueue(mGetOrderRefundListRequest);
        mEmptyView.resetAsFetching();
    }

    private void onMore() {
        if (mGetOrderRefundListRequest != null && !mGetOrderRefundListRequest.isFinished) {
            mGetOrderRefundListRequest.finish();
        }
        mGetOrderRefundListRequest = new GetOrderRefundListRequest();
        mGetOrderRefundListRequest.setFromSource(mFromSource);
        // Asks for the page after the last one loaded. mCurrentPage moves only when that page
        // succeeds, so after a failure the same page is requested again.
        mGetOrderRefundListRequest.setPage(mCurrentPage + 1);
        mGetOrderRefundListRequest.setPageSize(mPageSize);
        mGetOrderRefundListRequest.setRequestListener(mOrderRefundListMoreRequestListener);
        addRequestToQueue(mGetOrderRefundListRequest);
    }

    private class RefreshRequestListener implements ApiRequestListener<OrderRefundList> {

        @Override
        public void onSuccess(OrderRefundList data) {
            handleRefreshResult(data);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            DToast.showToast(getContext(), AppGlobals.getApplication().getResources().getText(R.string.aftersale_refund_record_load_failed).toString());
            // The retry button reloads page 1.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }

        public void handleRefreshResult(OrderRefundList data) {
            if (data == null) {
                return;
            }

            // A refresh resets paging and replaces the rows instead of appending them.
            mCurrentPage = 1;
            mData.clear();
            mData.addAll(data.mOrderRefundList);
            mAdapter.notifyDataSetChanged();

            // More pages exist while fewer rows are held than the server total. For example, with
            // a total of 23 and page size 10, this stays true at 10 and 20 rows and turns false at
            // 23.
            mCanLoadMore = mData.size() < data.mCount;

            if (mData.isEmpty()) {
                // With no records, the empty view offers a jump to the order list, which also
                // finishes the current activity.
                mEmptyView.resetAsEmpty(-3, R.string.no_after_sale, R.string.maybe_in_order, R.string.jump_to_order,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                HBRouter.open(getContext(), "minebex://" + MinebexConfig.orderListUrl);
                                getActivity().finish();
                            }
                        });
            }
        }

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator and rebuilds the options menu.
            mPullRefreshListView.onRefreshComplete();
            getActivity().invalidateOptionsMenu();
        }
    }

    private class LoadMoreRequestListener implements ApiRequestListener<OrderRefundList> {

        @Override
        public void onSuccess(OrderRefundList data) {
            handleMoreResult(data);
        }

        @Override
        public void onError(Exception e) {
            // Paging state is left untouched here, so the next load-more asks for the same page
            // again.
            handleException(e);
            ((AutoLoadMoreListView.LoadMoreListView) mListView).onLoadMoreFailed();
            DToast.showToast(getContext(), AppGlobals.getApplication().getResources().getText(R.string.aftersale_refund_record_load_failed).toString());
        }

        public void handleMoreResult(OrderRefundList data) {
            if (data == null) {
                return;
            }

            // The page count advances only on a successful page, and then the rows are appended.
            mCurrentPage++;
            mData.addAll(data.mOrderRefundList);
            mAdapter.notifyDataSetChanged();

            // Same rule as refresh: load-more stays on while fewer rows are held than the total.
            mCanLoadMore = mData.size() < data.mCount;
            ((AutoLoadMoreListView.LoadMoreListView) mListView).onLoadMoreCompleted();
        }

        @Override
        public void onComplete() {
            mPullRefreshListView.onLoadMoreCompleted();
        }
    }

    /**
     * 收到售后变更事件后刷新列表
     *
     * @param event 事件
     */
    public void onEventMainThread(CommonEvents.RefundChangedEvent event) {
        // EventBus delivers this on the main thread for each RefundChangedEvent, so the list views
        // can be touched directly.
        onRefresh();
    }

    /**
     * 请求码为1001且返回成功时刷新列表
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results matter, and only request code 1001 triggers a reload; other codes are
        // ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1001:
                onRefresh();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // 取消事件订阅
        EventBus.getDefault().unregister(this);
        // Unregisters before the base teardown, pairing the registration in onCreate.
        super.onDestroy();
    }

}
