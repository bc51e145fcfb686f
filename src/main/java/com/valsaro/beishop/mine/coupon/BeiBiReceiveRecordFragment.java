/*
 * Shows a paged, pull-to-refresh list of share records in a RecyclerView, with a header whose two
 * text views show titles from each response. Each page request asks for 20 records at the current
 * page. A successful response clears the list on the first page, sends the rule URL to the host
 * activity, appends any items and advances the page. onComplete then ends the refresh or load-more
 * state, shows or hides the empty view and closes the loading dialog. The header fields are set
 * when the header is inflated and are then read by the response handler.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.BeiBiShareRecordAdapter;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel;
import com.valsaro.beishop.mine.coupon.request.BeiBiShareRecordListRequest;

/**
 * 收到的贝币记录
 */
public class BeiBiReceiveRecordFragment extends FrameFragment {

    /**
     * Header text views assigned in createHeaderView and rewritten from every response in
     * handleModel; they stay null until the header has been inflated.
     */
    private TextView mTvShareCount;
    private TextView mTvCouponDesc;
    /**
     * Kept as a field so onComplete can end load-more and test emptiness on the same adapter that
     * createRecyclerListAdapter handed to the page view.
     */
    private BeiBiShareRecordAdapter mAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }


    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<Object, BeiBiShareRecordShareModel>() {

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup parent) {
                return super.createContentView(inflater, parent);
            }

            @Override
            protected Request<BeiBiShareRecordShareModel> createPageRequest(int pageIndex) {
                // Each request asks for 20 records; because handleModel raises mCurrentPage only
                // after a non-empty page, a request after an empty page sends the same page number
                // again.
                BeiBiShareRecordListRequest request = new BeiBiShareRecordListRequest(1);
                // 页码取自当前页字段
                request.setPage(mCurrentPage).setPageSize(20);
                return request;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // Inflated with attachToRoot false so the page view can place the header itself;
                // the two text views are cached here for handleModel.
                View headerView = inflater.inflate(R.layout.layout_bei_bi_share_list_header, parent, false);
                mTvShareCount = (TextView) headerView.findViewById(R.id.tv_share_count);
                mTvCouponDesc = (TextView) headerView.findViewById(R.id.tv_share_desc);
                return headerView;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerListAdapter() {
                mAdapter = new BeiBiShareRecordAdapter(BeiBiReceiveRecordFragment.this);
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            }

            @Override
            protected ApiRequestListener<BeiBiShareRecordShareModel> generateRequestListener() {
                return new ApiRequestListener<BeiBiShareRecordShareModel>() {

                    @Override
                    public void onSuccess(BeiBiShareRecordShareModel model) {
                        handleModel(model);
                    }

                    @Override
                    public void onComplete() {
                        // Page 1 is a first load or a refresh, so the pull-to-refresh indicator is
                        // stopped; any later page instead ends the adapter's load-more state.
                        if (mRequestPage == 1) {
                            mPullToRefreshRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // Runs after handleModel has changed the adapter, so the empty view
                        // follows the merged list: shown with the no-data text when no rows are
                        // loaded, hidden otherwise.
                        if (mAdapter.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.resetAsEmpty("暂无数据", -1, null);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        dismissLoadingDialog();
                    }

                    public void handleModel(BeiBiShareRecordShareModel model) {
                        // On the first page the old rows are dropped before appending, so a
                        // refresh replaces the list rather than duplicating it; the host must be a
                        // BeiBiShareRecordActivity, or the cast throws.
                        if (mCurrentPage == 1) {
                            mPageAdapter.clear();
                            ((BeiBiShareRecordActivity) getActivity()).updateRuleUrl(model.mRuleUrl);
                        }
                        // A non-empty list appends its items, advances the page and takes the
                        // server's has-more flag, while an empty or missing list stops further
                        // loading; e.g. page 1 with 20 items and mHasMore true leaves mCurrentPage
                        // at 2 with loading still enabled.
                        if (BdUtils.isNotEmpty(model.mReceiveBeiBi)) {
                            mCanLoadMore = model.mHasMore;
                            mCurrentPage++;
                            mPageAdapter.append(model.mReceiveBeiBi);
                        } else {
                            mCanLoadMore = false;
                        }
                        BdUtils.setTextOrHide(mTvShareCount, model.mTopTitle);
                        BdUtils.setTextOrHide(mTvCouponDesc, model.mSubTitle);
                    }

                    @Override
                    public void onError(Exception e) {
                        // An error changes no list or page state; it only closes the loading
                        // dialog.
                        dismissLoadingDialog();
                    }
                };
            }
        };
    }

}
