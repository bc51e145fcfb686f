/*
 * Shows a paged list of coupon share records under a header that sums up the total share count and
 * the total amount. generateViewTemple supplies a PageRecycleView whose page requests are
 * CouponShareListRequest objects of 20 items. Each successful response goes through handleResult,
 * which resets the list on page 1, appends the rows, advances the page and stores the share rules.
 * createHeaderView and createContentView save the header views and the pull-to-refresh list into
 * activity fields, which the request listener later writes to. The rules button in the title bar
 * opens a dialog only after a response has supplied a non-empty rule list.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponShareRecordAdapter;
import com.valsaro.beishop.mine.coupon.model.CouponShareListResult;
import com.valsaro.beishop.mine.coupon.model.CouponShareRuleInfo;
import com.valsaro.beishop.mine.coupon.request.CouponShareListRequest;
import com.valsaro.beishop.mine.coupon.view.CouponShareRuleDialog;

import java.util.ArrayList;

@PageTag("优惠券分享记录")
@Router(bundleName = "Mine", value = {"bd/brand/share_history"})
public class CouponShareRecordActivity extends FrameActivity {
    // Saved in createContentView; onComplete uses it to end the pull-to-refresh after a first-page
    // load.
    private PullToRefreshRecyclerView pullToRefreshList;
    private CouponShareRecordAdapter adapter;
    // Rules from the latest successful response; null until then, so the rules button does nothing
    // before the first load.
    private ArrayList<CouponShareRuleInfo> ruleInfos;
    // shareCountView and priceView are set by createHeaderView and written by updateSummary on
    // each successful response, so the header has to exist before a response arrives.
    private TextView shareCountView;
    private PriceTextView priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is not built by the toolbar helper; initTitleBar wires the layout's own
        // back, title and right-title views once super.onCreate has run.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        pageRequest();
        initTitleBar();
    }

    private void initTitleBar() {
        findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("优惠券分享记录");
        ((TextView) findViewById(R.id.tv_right_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so that a tap before any response, or after a response with no rules,
                // opens no empty dialog.
                if (ruleInfos != null && !ruleInfos.isEmpty()) {
                    new CouponShareRuleDialog(CouponShareRecordActivity.this).setTitle("分享规则").setRules(ruleInfos).show();
                }
            }
        });
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<Object, CouponShareListResult>() {
            @Override
            protected Request<CouponShareListResult> createPageRequest(int pageNo) {
                CouponShareListRequest request = new CouponShareListRequest();
                request.setPage(mCurrentPage).setPageSize(20);
                return request;
            }

            @Override
            protected ApiRequestListener<CouponShareListResult> generateRequestListener() {
                return new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((CouponShareListResult) data);
                    }

                    @Override
                    public void onComplete() {
                        // mRequestPage picks which loading indicator to stop: page 1 ends the
                        // pull-to-refresh animation, and any later page ends the adapter's
                        // load-more state.
                        if (mRequestPage == 1) {
                            pullToRefreshList.onRefreshComplete();
                        } else {
                            adapter.onLoadMoreCompleted();
                        }
                        // The empty view depends on the adapter's whole data set, so it reflects
                        // every page loaded so far, not only the last response.
                        if (adapter.getData().isEmpty()) {
                            dismissLoadingDialog();
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.resetAsEmpty(null, -1, null);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }

                        dismissLoadingDialog();
                    }

                    private void handleResult(final CouponShareListResult data) {
                        // Page 1 replaces the list, so a refresh drops the earlier rows before the
                        // new ones are appended.
                        if (mCurrentPage == 1) {
                            mPageAdapter.clear();
                        }

                        // A missing or empty list stops paging and leaves mCurrentPage unchanged.
                        // Otherwise the server's hasMore decides whether paging continues, and the
                        // page number advances by one, for example from 1 to 2 after the first
                        // page.
                        if (data.getList() == null || data.getList().isEmpty()) {
                            mHasMore = false;
                        } else {
                            mHasMore = data.hasMore;
                            mCurrentPage++;
                            mPageAdapter.append(data.getList());
                            judgeCanLoadMore(data);
                        }
                        // Rules and summary are refreshed on every successful response, even one
                        // whose list is empty.
                        CouponShareRecordActivity.this.ruleInfos = (ArrayList<CouponShareRuleInfo>) data.ruleInfoList;
                        updateSummary(data.totalShareCount, data.totalDenomiations);
                        mPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                    }

                    private void updateSummary(int totalShareCount, int totalDenominations) {
                        // The count is shown with the 次 suffix, so 7 becomes "7次".
                        shareCountView.setText(String.format("%d次", totalShareCount));
                        priceView.setPrice(totalDenominations);
                    }
                };
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(CouponShareRecordActivity.this, LinearLayoutManager.VERTICAL, false);
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerListAdapter() {
                adapter = new CouponShareRecordAdapter(CouponShareRecordActivity.this);
                return adapter;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(R.layout.layout_coupon_share_list_header, container, false);
                shareCountView = view.findViewById(R.id.tv_share_count);
                priceView = view.findViewById(R.id.tv_price);
                TextView shareType = view.findViewById(R.id.tv_share_type);
                shareType.setText("优惠券分享");
                TextView shareText = view.findViewById(R.id.tv_share);
                shareText.setText("优惠券");
                return view;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                // The framework's default list view is placed inside this screen's layout, and
                // mPullToRefreshRecyclerView is read only after super.createContentView has run.
                View contentView = super.createContentView(inflater, container);
                View rootView = inflater.inflate(R.layout.layout_activity_coupon_share_list, container, false);
                ((LinearLayout) rootView.findViewById(R.id.ll_list_container)).addView(contentView);
                CouponShareRecordActivity.this.pullToRefreshList = mPullToRefreshRecyclerView;
                BackToTopButton backToTop = contentView.findViewById(R.id.back_top);
                backToTop.setBackToTop(mPullToRefreshRecyclerView, 5);
                return rootView;
            }
        };
    }


}
