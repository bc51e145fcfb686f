/*
 * Shows a paged list of the user's coupon share records under a header with a count line and a
 * description line. Its anonymous PageRecycleView builds a BeiBiShareRecordListRequest for the
 * current page. The inline listener appends each page, advances mCurrentPage, tracks whether more
 * pages exist and fills or hides the header texts. On the first page it also clears the list and
 * passes the rule URL to the host BeiBiShareRecordActivity, so this fragment works only inside
 * that activity.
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

public class BeiBiPublishRecordFragment extends FrameFragment {
    private TextView mTvShareCount;
    private TextView mTvCouponDesc;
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
            public View createView(LayoutInflater inflater, ViewGroup container) {
                return super.createView(inflater, container);
            }

            @Override
            protected Request<BeiBiShareRecordShareModel> createPageRequest(int page) {
                // The constant 2 is passed as is, and the page comes from mCurrentPage rather than
                // from the page argument.
                BeiBiShareRecordListRequest request = new BeiBiShareRecordListRequest(2);
                request.setPage(mCurrentPage);
                return request;
            }

            /**
             * 头布局
             */
            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.layout_bei_bi_share_list_header, container, false);
                // The header views are kept in fragment fields so that handleResult can update
                // them on each response.
                mTvShareCount = view.findViewById(R.id.tv_share_count);
                mTvCouponDesc = view.findViewById(R.id.tv_share_desc);
                return view;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerListAdapter() {
                mAdapter = new BeiBiShareRecordAdapter(BeiBiPublishRecordFragment.this);
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            }

            @Override
            protected ApiRequestListener<BeiBiShareRecordShareModel> generateRequestListener() {
                // Each call builds a new listener whose methods read and write the template's
                // paging fields directly.
                return new ApiRequestListener<BeiBiShareRecordShareModel>() {
                    @Override
                    public void onSuccess(BeiBiShareRecordShareModel result) {
                        handleResult(result);
                    }

                    @Override
                    public void onComplete() {
                        // mRequestPage decides which spinner to stop: 1 ends the pull-to-refresh,
                        // and any later page ends load-more.
                        if (mRequestPage == 1) {
                            mPullToRefreshRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // The empty view follows the adapter after every response, so it
                        // disappears again once a later load adds rows.
                        if (mAdapter.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.resetAsEmpty("暂无数据", -1, null);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                    }

                    public void handleResult(BeiBiShareRecordShareModel result) {
                        // Worked trace: with mCurrentPage at 1, the list is cleared and the rule
                        // URL goes to the activity; a non-empty page is then added and
                        // mCurrentPage becomes 2 for the next request.
                        if (mCurrentPage == 1) {
                            mPageAdapter.clear();
                            ((BeiBiShareRecordActivity) getActivity()).updateRuleUrl(result.mRuleUrl);
                        }
                        if (BdUtils.isNotEmpty(result.mPublishBeiBi)) {
                            mCanLoadMore = result.mHasMore;
                            mCurrentPage++;
                            mPageAdapter.addAll(result.mPublishBeiBi);
                        } else {
                            mCanLoadMore = false;
                        }

                        // The header texts are applied from every response, not only from the
                        // first page.
                        BdUtils.setTextOrHide(mTvShareCount, result.mTopTitle);
                        BdUtils.setTextOrHide(mTvCouponDesc, result.mSubTitle);
                    }
                };
            }
        };
    }
}
