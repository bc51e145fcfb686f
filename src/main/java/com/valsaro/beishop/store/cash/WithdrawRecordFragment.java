/*
 * Shows a paged list of withdrawal records in a pull-to-refresh RecyclerView, with an EmptyView
 * that stands in while loading or when nothing comes back. onActivityCreated wires the views and
 * the footer, then posts a first refresh 100 ms later. onRefreshContent requests page 1 and
 * replaces the adapter's rows. loadMore is fired through the adapter's load-more helper while
 * canLoadMore is true; it requests the next page and appends. Both paths share
 * mCashRecordListRequest, mCurrentPage and canLoadMore, and each result toggles the end text
 * inside the adapter's completed footer. Tapping a row opens a detail route carrying that record's
 * wid and withdraw type.
 */
package com.valsaro.beishop.store.cash;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.cash.model.CashRecord;
import com.valsaro.beishop.store.cash.model.CashRecordNewResult;
import com.valsaro.beishop.store.cash.request.CashRecordListNewRequest;

import java.util.List;

/**
 * 提现记录
 */
@PageTag("提现列表")
public class WithdrawRecordFragment extends BdBaseFragment {

    /**
     * Declared long so that the int seconds in gmtCreate are widened before the multiply. An int
     * product would overflow for any value above 2147483 seconds; for example, 1600000000 seconds
     * must become 1600000000000 ms.
     */
    private static final long SECOND_TO_MILL = 1000;

    private PullToRefreshRecyclerView mPtrView;
    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    private RecordAdapter mAdapter;

    private TextView mTvEndFooter;

    /**
     * The one request in use; a refresh and a load-more both overwrite it, and onRefreshContent
     * reads its isFinished flag to choose between cancelling and starting.
     */
    private CashRecordListNewRequest mCashRecordListRequest;
    /**
     * Page last requested. Each refresh resets it to 1 and loadMore pre-increments it, so the
     * first load-more asks for page 2.
     */
    private int mCurrentPage = 1;
    /**
     * Polled by the adapter's load-more helper. It stays false until a result reports mHasMore, so
     * no load-more fires before the first page arrives.
     */
    private boolean canLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_withdraw_record, container, false);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupView has to run first: initFooterView sets a listener on the mAdapter created
        // there, and the posted refresh uses mPtrView and mEmptyView.
        setupView();

        initFooterView();

        // 先给一个假的loading图
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshContent(false);
            }
        }, 100);
        // Runs before the posted refresh, so the fetching state appears at once and stays until
        // that request's result changes it.
        if (!mPtrView.isRefreshing()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFetching();
        }
    }

    /**
     * Finds the views and attaches a vertical LinearLayoutManager and the RecordAdapter. It also
     * wires both load paths: the helper reports canLoadMore and calls loadMore, and a pull from
     * the top calls onRefreshContent(false). When the topbar's middle title view exists, it is set
     * to 16sp bold.
     */
    private void setupView() {
        HBTopbar hbTopbar = (HBTopbar) findViewById(R.id.top_bar);
        mPtrView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_record_view);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mRecyclerView = mPtrView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecordAdapter(this);
        mAdapter.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Only pulling from the start is enabled; further pages come from the adapter's load-more
        // helper, not from a pull at the end.
        mPtrView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPtrView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                onRefreshContent(false);
            }
        });

        // getTopbarView can return null, hence the check before styling.
        TextView title = (TextView) hbTopbar.getTopbarView(Layout.MIDDLE, 1);
        if (title != null) {
            title.setTextSize(16);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Sends a fresh page-1 request for 20 records; on success the adapter's rows are replaced and
     * canLoadMore follows mHasMore. While the list isn't being pulled, showDialog chooses between
     * a loading dialog and the EmptyView's fetching state. onComplete ends the pull and dismisses
     * the dialog.
     */
    protected void onRefreshContent(boolean showDialog) {
        // A request still in flight is cancelled and this refresh is skipped
        if (mCashRecordListRequest != null && !mCashRecordListRequest.isFinished) {
            mCashRecordListRequest.finish();
            return;
        }

        mCashRecordListRequest = new CashRecordListNewRequest();
        mCurrentPage = 1;
        mCashRecordListRequest.setPage(mCurrentPage);
        mCashRecordListRequest.setPageSize(20);
        mCashRecordListRequest.setRequestListener(new SimpleListener() {

            @Override
            public void onSuccess(Object o) {
                handleResult((CashRecordNewResult) o);
            }

            public void handleResult(CashRecordNewResult result) {
                if (result == null)
                    return;

                // When more pages exist, the end footer is hidden and load-more is enabled;
                // otherwise the footer is shown to mark the end of the list.
                if (result.mHasMore) {
                    mCurrentPage = 1;
                    canLoadMore = true;
                    mTvEndFooter.setVisibility(View.GONE);
                } else {
                    canLoadMore = false;
                    mTvEndFooter.setVisibility(View.VISIBLE);
                }

                // A null or empty list shows the empty view, but the clear below still runs, so
                // rows from an earlier refresh are removed.
                if (result.getList() == null || result.getList().size() == 0) {
                    showEmptyView();
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }

                // Replacing rather than appending is what sets a refresh apart from loadMore; the
                // adapter is then told that any pending load-more has ended.
                mAdapter.clear();
                mAdapter.addItems(result.getList());
                mAdapter.notifyDataSetChanged();
                mAdapter.onLoadMoreCompleted();
            }

            @Override
            public void onComplete() {
                // Ends the pull animation and any loading dialog once the request is done.
                mPtrView.onRefreshComplete();
                dismissLoadingDialog();
            }

            // A failed refresh reuses the empty view, and clicking it retries through
            // onRefreshContent(false).
            @Override
            public void onError(Exception e) {
                showEmptyView();
            }
        });
        addRequestToQueue(mCashRecordListRequest);
        // After a manual pull, the pull header already shows progress, so no other indicator is
        // added.
        if (!mPtrView.isRefreshing()) {
            if (showDialog) {
                showLoadingDialog();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.resetAsFetching();
            }
        }
    }

    /**
     * Shows a toast and switches the EmptyView to its empty text, with a click that re-runs a
     * refresh. It changes the view's content but not its visibility, so the view shows only if the
     * fetching state had already made it visible.
     */
    public void showEmptyView() {
        com.dovar.dtoast.DToast.showToast(getContext(), "暂无提现记录");
        mEmptyView.resetAsEmpty("暂无提现记录", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshContent(false);
            }
        });
    }

    /**
     * Requests the next 20 records, replacing mCashRecordListRequest, and appends the result. With
     * mCurrentPage at 1 after a refresh, the first call asks for page 2 and the next for page 3.
     * The end footer is hidden while the request runs; on error the adapter is told the load
     * failed.
     */
    private void loadMore() {
        mCashRecordListRequest = new CashRecordListNewRequest();
        mCashRecordListRequest.setPage(++mCurrentPage);
        mCashRecordListRequest.setPageSize(20);
        mCashRecordListRequest.setRequestListener(new SimpleListener() {

            @Override
            public void onSuccess(Object o) {
                handleResult((CashRecordNewResult) o);
            }

            public void handleResult(CashRecordNewResult result) {
                if (result == null)
                    return;

                if (result.mHasMore) {
                    canLoadMore = true;
                    mTvEndFooter.setVisibility(View.VISIBLE);
                } else {
                    canLoadMore = false;
                    mTvEndFooter.setVisibility(View.VISIBLE);
                }

                // addItems skips null or empty lists, so a blank page leaves the current rows as
                // they are.
                mAdapter.addItems(result.getList());
                mAdapter.notifyDataSetChanged();
                mAdapter.onLoadMoreCompleted();
            }

            @Override
            public void onComplete() {
                mPtrView.onRefreshComplete();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                mAdapter.onLoadMoreFailed();
            }
        });
        addRequestToQueue(mCashRecordListRequest);
        mTvEndFooter.setVisibility(View.GONE);
    }

    /**
     * Inflates the footer once and hands it to the adapter's completed-footer listener, which
     * always asks for it to be shown; the request callbacks toggle only mTvEndFooter inside it.
     * The width is set to the screen width because inflating with a null parent drops the root's
     * layout params.
     */
    private void initFooterView() {
        final View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cash_withdraw_record_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvEndFooter = footerView.findViewById(R.id.tv_footer);

        mAdapter.setCompletedFooterListener(new CompletedFooter.CompletedFooterListener() {
            @Override
            public boolean shouldShowFooter() {
                return true;
            }

            @Override
            public View createFooterView(Context context, ViewGroup parent) {
                return footerView;
            }
        });
    }

    /**
     * Holds the four text views of one record row, so binding doesn't repeat findViewById.
     */
    private static class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView statusView;
        private TextView timeView;
        private TextView priceView;
        private TextView commentView;

        RecordViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_status);
            timeView = itemView.findViewById(R.id.tv_time);
            priceView = itemView.findViewById(R.id.tv_price);
            commentView = itemView.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Adapter over CashRecord rows kept in mData, which comes from PageRecyclerViewAdapter, like
     * mContext and fragment.
     */
    private static class RecordAdapter extends PageRecyclerViewAdapter<CashRecord> {

        private LayoutInflater inflater;

        RecordAdapter(Fragment fragment) {
            super(fragment, null);
            inflater = LayoutInflater.from(fragment.getActivity());
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_cash_main_item, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            // Binds status, creation time converted from seconds, the amount prefixed with ￥
            // through BdUtils.formatPrice, and the comment.
            final CashRecord record = mData.get(position);
            viewHolder.statusView.setText(record.statusDesc);
            viewHolder.timeView.setText(DateUtils2.formatDateTime(record.gmtCreate * SECOND_TO_MILL));
            viewHolder.priceView.setText("￥" + BdUtils.formatPrice((double) record.applyAmt));
            viewHolder.commentView.setText(record.comment);

            // A tap logs a tracking event and opens the detail route, with wid and withdraw_type
            // in the bundle.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().trackEvent(fragment, "提现记录", null);

                    Bundle bundle = new Bundle();
                    bundle.putString("wid", record.wid);
                    bundle.putInt("withdraw_type", record.withdrawType);
                    HBRouter.open(mContext, "beidian://bd/shop/withdraw_record_detail", bundle);
                }
            });
        }

        /**
         * Null or empty lists are skipped, so callers can pass a result's list without checking
         * it.
         */
        public void addItems(List<CashRecord> items) {
            if (items != null && !items.isEmpty())
                mData.addAll(items);
        }

        @Override
        public int getDataItemCount() {
            // Counts 0 while mData is null.
            return mData == null ? 0 : mData.size();
        }

        /**
         * Uses the row position as the id, so ids move with rows, for example when a refresh
         * clears the list.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
