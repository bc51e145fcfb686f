/*
 * Loads one kind of coupon share record, published or received as chosen by an argument, as a
 * paged list. The share type is read from the arguments in onCreate. The list template built in
 * generateViewTemple supplies the request, adapter and layout, and onActivityCreated starts the
 * first page request. Each response is appended by handleShareRecords, which also passes the help
 * link to the hosting CouponNewRecordActivity on the first page. onComplete ends the refresh or
 * load-more indicator and shows the empty view when nothing is loaded.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.valsaro.beishop.mine.coupon.adapter.CouponNewShareRecordAdapter;
import com.valsaro.beishop.mine.coupon.model.BeiBiShareRecordShareModel;
import com.valsaro.beishop.mine.coupon.request.BeiBiShareRecordListRequest;

public class CouponNewRecordFragment extends FrameFragment {

    /**
     * Share type values passed to BeiBiShareRecordListRequest and to the adapter: 2 selects
     * published records, 1 received ones.
     */
    public static final int SHARE_TYPE_PUBLISH = 2;

    public static final int SHARE_TYPE_RECEIVE = 1;

    private CouponNewShareRecordAdapter mAdapter;

    private int shareType;

    /**
     * Builds a separate fragment that carries the share type under the share_type argument key.
     * The returned fragment, not the one this is called on, holds the argument.
     */
    public CouponNewRecordFragment newInstance(int shareType) {
        CouponNewRecordFragment fragment = new CouponNewRecordFragment();
        Bundle args = new Bundle();
        args.putInt("share_type", shareType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing share_type key falls back to the publish type. With no arguments at all,
        // shareType keeps its default of 0.
        if (args != null) {
            shareType = args.getInt("share_type", SHARE_TYPE_PUBLISH);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<Object, BeiBiShareRecordShareModel>() {
            @Override
            protected Request<BeiBiShareRecordShareModel> createPageRequest(int page) {
                // The request page comes from mCurrentPage, which handleShareRecords advances
                // after each non-empty response.
                BeiBiShareRecordListRequest request = new BeiBiShareRecordListRequest(shareType);
                request.setPage(mCurrentPage);
                return request;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                return super.createView(inflater, container);
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerListAdapter() {
                mAdapter = new CouponNewShareRecordAdapter(CouponNewRecordFragment.this, shareType);
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            @Override
            protected ApiRequestListener<BeiBiShareRecordShareModel> generateRequestListener() {
                return new ApiRequestListener<BeiBiShareRecordShareModel>() {
                    @Override
                    public void onSuccess(BeiBiShareRecordShareModel result) {
                        handleShareRecords(result);
                    }

                    @Override
                    public void onComplete() {
                        // A first-page request stops the pull-to-refresh indicator; any later page
                        // stops the adapter's load-more footer instead.
                        if (mRequestPage == 1) {
                            mPullToRefreshRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // Checked after every request, so the empty message shows whenever the
                        // adapter holds no rows, including after a first page with no records.
                        if (mAdapter.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.resetAsEmpty("暂无数据", -1, null);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        dismissLoadingDialog();
                    }

                    public void handleShareRecords(BeiBiShareRecordShareModel result) {
                        // The first page replaces old rows and reports the rule link to the host.
                        // The cast means this fragment must sit inside CouponNewRecordActivity.
                        if (mCurrentPage == 1) {
                            mPageAdapter.clearData();
                            ((CouponNewRecordActivity) getActivity()).setRuleUrl(result.mRuleUrl);
                        }
                        // The publish list is checked before the receive list, so only one of them
                        // is used per response. The page counter moves on only when records
                        // arrive: a first page with 10 records and mHasMore true leaves
                        // mCurrentPage at 2 for the next request. A response with neither list
                        // stops further loading by clearing mHasMore.
                        if (BdUtils.isNotEmpty(result.mPublishBeiBi)) {
                            mHasMore = result.mHasMore;
                            mCurrentPage += 1;//page
                            mAdapter.addAll(result.mPublishBeiBi);
                            mAdapter.notifyDataSetChanged();
                        } else if (BdUtils.isNotEmpty(result.mReceiveBeiBi)) {
                            mHasMore = result.mHasMore;
                            mCurrentPage += 1;//page
                            mAdapter.addAll(result.mReceiveBeiBi);
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mHasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                    }
                };
            }
        };
    }
}
