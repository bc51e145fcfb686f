/*
 * Lists the user's cash coupons page by page, with pull-to-refresh, automatic load-more and
 * activation by coupon code. getCoupon asks for page 1, and mOnRefreshListener replaces the rows.
 * getMoreCoupon asks for the next page, and mOnMoreListener appends it. Both handlers copy the
 * server's paging cursors into fields that the next load-more request sends back. Both keep
 * chaining load-more calls until the list holds a full page or the server reports no more. A
 * successful activation reloads the list from page 1.
 */
package com.valsaro.minebex.trade.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dovar.dtoast.DToast;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.model.net.request.GetCouponRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.trade.utils.TradeRouter;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.url.UrlHandlerChain;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class ShowCouponFragment extends BaseFragment {

    private AutoLoadMoreListView mListView;
    private TradeCouponAdapter mAdapter;
    private BaseActivity mActivity;
    private AutoLoadMoreListView.LoadMoreListView listView;
    private EmptyView mEmptyView;
    private EditText mCoupon;
    private Button mCheckButton;
    /**
     * Last page loaded. A refresh sets it from the server's page number, each successful load-more
     * adds one, and the next load-more asks for this value plus one.
     */
    private int mCurrentPage = 0;
    /**
     * Sent as the page size on every list request. It is also the fill threshold: fetching
     * continues while the adapter holds fewer rows than this and the server says more exist.
     */
    private int mPageSize = 10;
    private int mCount = 0;
    /**
     * Polled by the load-more helper. It is true only while the last non-empty response had
     * hasMore == 1, and it is set false once an empty response reports no more.
     */
    private boolean mCanLoadMore;
    /**
     * These five cursor values are copied from each response and sent back unchanged on the next
     * load-more request; the fragment never reads them otherwise.
     */
    private int mCPMax;
    private int mCbPMax;
    private int mCcPMax;
    private int mType;
    private int mBrandPage;
    /**
     * Holds the latest list request. Refresh and load-more share this field because
     * generateRequest replaces it on each call.
     */
    private GetCouponRequest mGetCouponRequest;
    /**
     * Holds the last activation request. Its isFinished flag decides whether a new tap may send
     * another request.
     */
    private CheckCouponRequest mCheckCouponRequest;
    private LinearLayout llAction;
    private ImageView mIvActionbarBack;
    private TextView mTvLeftTitle;
    private TextView mTvRightTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) getActivity();
        mGetCouponRequest = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_pull_to_refresh_list_view, container, false);
        mListView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        listView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        mCoupon = (EditText) view.findViewById(R.id.ed_coupon);
        mCheckButton = (Button) view.findViewById(R.id.btn_check_coupon);
        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input only shows a toast asking for the coupon number; no request is sent.
                if (TextUtils.isEmpty(mCoupon.getText().toString()))
                    DToast.showToast(getActivity(), "请输入现金券券号");
                else {
                    // A tap while the previous activation is still running does nothing.
                    // Otherwise, including the first tap, a new request is queued and a loading
                    // dialog is shown, which mCheckCouponRequestListener.onComplete dismisses.
                    if (mCheckCouponRequest != null) {
                        if (mCheckCouponRequest.isFinished) {
                            mCheckCouponRequest = new CheckCouponRequest();
                            mCheckCouponRequest.setId(mCoupon.getText().toString()).setType(1);
                            mCheckCouponRequest.setRequestListener(mCheckCouponRequestListener);
                            addRequestToQueue(mCheckCouponRequest);
                            showLoadingDialog();
                        }
                    } else {
                        mCheckCouponRequest = new CheckCouponRequest();
                        mCheckCouponRequest.setId(mCoupon.getText().toString()).setType(1);
                        mCheckCouponRequest.setRequestListener(mCheckCouponRequestListener);
                        addRequestToQueue(mCheckCouponRequest);
                        showLoadingDialog();
                    }
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always restarts from page 1 with no cursors.
                getCoupon();
            }
        });

        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                getMoreCoupon();
            }
        });

        mEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // Shows the fetching state until the first response decides between rows, empty and
        // failed.
        mEmptyView.resetAsFetching();
        listView.setEmptyView(mEmptyView);
        listView.setSelector(R.color.transparent);
        mAdapter = new TradeCouponAdapter(getActivity(), new ArrayList<Coupon>());
        mListView.setAdapter(mAdapter);
        mAdapter.setOnCouponClickListener(new TradeCouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(Coupon coupon) {
                // Brand coupons with a nonzero eventId open the detail screen with that event_id;
                // a brand coupon with eventId 0 does nothing. "ctc" coupons open their target URL,
                // or TradeRouter.openWego when the URL is empty. Other use types ignore the tap.
                if (TextUtils.equals("brand", coupon.useType)) {
                    if (coupon.eventId != 0) {
                        Intent intent = TradeRouter.martshowDetailIntent(getActivity());
                        intent.putExtra("event_id", coupon.eventId);
                        ActivityLauncher2.startActivity(getActivity(), intent);
                    }
                } else if (TextUtils.equals("ctc", coupon.useType)) {
                    if (!TextUtils.isEmpty(coupon.mC2cTargetUrl)) {
                        UrlHandlerChain.getInstance().openUrl(coupon.mC2cTargetUrl, getActivity());
                    } else {
                        TradeRouter.openWego(getActivity());
                    }

                }
            }
        });

        mIvActionbarBack = (ImageView) view.findViewById(R.id.iv_actionbar_back);
        mTvLeftTitle = (TextView) view.findViewById(R.id.tv_left_title);
        mTvRightTitle = (TextView) view.findViewById(R.id.tv_right_title);
        mTvLeftTitle.setText("我的");
        mTvRightTitle.setText("使用规则");
        llAction = (LinearLayout) view.findViewById(R.id.ll_action);
        // The left action behaves like the system back button, guarded against a detached
        // fragment.
        llAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mTvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the usage-rules page in a web view with sharing turned off. Any exception
                // from starting it or setting the transition is printed and swallowed, so the tap
                // cannot crash the screen.
                Intent intent = TradeRouter.webviewIntent(getActivity());
                intent.putExtra("url", "http://m.shop.example/app/faq/coupon.html");
                intent.putExtra("title", "使用规则");
                intent.putExtra("display_share", false);
                try {
                    startActivity(intent);
                    getActivity().overridePendingTransition(com.valsaro.minebex.base.R.anim.push_left_in, com.valsaro.minebex.base.R.anim.hold);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The first load starts as soon as the view is built, before any pull.
        getCoupon();
        return view;
    }

    /**
     * Always replaces mGetCouponRequest with a new request carrying status -1 and mPageSize.
     * Callers then set the page and listener on the field.
     */
    private GetCouponRequest generateRequest() {
        // 上一个请求是否完成只被读取，不影响是否重新创建请求
        if (mGetCouponRequest != null) {
            boolean isFinished = mGetCouponRequest.isFinished;
        }
        mGetCouponRequest = new GetCouponRequest();
        mGetCouponRequest.setStatus(-1).setPageSize(mPageSize);
        return mGetCouponRequest;
    }

    /**
     * Asks for page 1 without cursors, scrolls to the top and shows the fetching state. The old
     * rows stay in the adapter until handleCouponList resets it.
     */
    private void getCoupon() {
        if (generateRequest() != null) {
            mGetCouponRequest.setPage(1).setRequestListener(mOnRefreshListener);
            addRequestToQueue(mGetCouponRequest);
            listView.setSelection(0);
            mEmptyView.resetAsFetching();
        }
    }

    /**
     * Asks for page mCurrentPage + 1 and echoes the cursors from the last response; the result
     * goes to mOnMoreListener.
     */
    private void getMoreCoupon() {
        if (generateRequest() != null) {
            mGetCouponRequest.setPage(mCurrentPage + 1)
                    .setCbPMax(mCbPMax)
                    .setCPMax(mCPMax)
                    .setCcPMax(mCcPMax)
                    .setBrandPage(mBrandPage)
                    .setType(mType)
                    .setRequestListener(mOnMoreListener);
            addRequestToQueue(mGetCouponRequest);
        } else {
            listView.onLoadMoreCompleted();
        }
    }

    private ApiRequestListener<CouponList> mOnRefreshListener = new SimpleListener<CouponList>() {

        @Override
        public void onSuccess(CouponList data) {
            handleCouponList(data);
        }

        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator and rebuilds the options menu for the host
            // activity.
            mListView.onRefreshComplete();
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // On failure the empty view offers a retry that runs getCoupon again.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCoupon();
                }
            });
        }

        public void handleCouponList(CouponList data) {
            // Takes the page number from the server instead of assuming 1, so the next load-more
            // continues from it.
            mCurrentPage = data.mPage;

            // The reset happens only after the first page has arrived, and the new rows are
            // appended after it.
            mAdapter.reset();

            mCPMax = data.mCPMax;
            mCbPMax = data.mCbPMax;
            mCcPMax = data.mCcPMax;
            mType = data.mType;
            mBrandPage = data.mBrandPage;

            if (data.mCoupons != null && !data.mCoupons.isEmpty()) {
                mAdapter.append(data.mCoupons);
                mCanLoadMore = (data.hasMore == 1);

                // 如果放不满一页并且可以拉取下一页则请求下一页
                if (mAdapter.getCount() < mPageSize && mCanLoadMore) {
                    getMoreCoupon();
                } else {
                    mListView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty page that still reports more is skipped by fetching the next one,
                // instead of showing the empty state.
                if (data.hasMore == 1) {
                    getMoreCoupon();
                } else {
                    // The server has no coupons at all, so the empty state offers a button that
                    // goes to the home screen.
                    mEmptyView.resetAsEmpty(-3, -1, R.string.pay_no_coupon, R.string.go_to_home, mGoHomeClickListener);
                    mCanLoadMore = false;
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    };
    private ApiRequestListener<CouponList> mOnMoreListener = new SimpleListener<CouponList>() {

        @Override
        public void onSuccess(CouponList data) {
            handleMoreCouponList(data);
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // mCurrentPage and the cursors stay unchanged on failure, so a retry asks for the same
            // page again.
            listView.onLoadMoreFailed();
        }

        public void handleMoreCouponList(CouponList data) {
            // Counts locally rather than reading data.mPage, so each successful load-more advances
            // by exactly one.
            mCurrentPage++;
            mCPMax = data.mCPMax;
            mCbPMax = data.mCbPMax;
            mCcPMax = data.mCcPMax;
            mType = data.mType;
            mBrandPage = data.mBrandPage;
            if (data.mCoupons != null && !data.mCoupons.isEmpty()) {
                mAdapter.append(data.mCoupons);
                mCanLoadMore = (data.hasMore == 1);

                // 如果放不满一页并且可以拉取下一页则请求下一页
                if (mAdapter.getCount() < mPageSize && mCanLoadMore) {
                    getMoreCoupon();
                } else {
                    listView.onLoadMoreCompleted();
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (data.hasMore == 1) {
                    getMoreCoupon();
                } else {
                    listView.onLoadMoreCompleted();
                    mCanLoadMore = false;
                    mAdapter.notifyDataSetChanged();
                    // The empty state appears only when no page has produced any rows.
                    if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                        mEmptyView.resetAsEmpty(-3, -1, R.string.pay_no_coupon, R.string.go_to_home, mGoHomeClickListener);
                    }
                }

            }
        }
    };


    /**
     * A raw ApiRequestListener, so onSuccess receives Object and casts it to CommonData.
     */
    private ApiRequestListener<CommonData> mCheckCouponRequestListener = new ApiRequestListener() {
        @Override
        public void onSuccess(Object data) {
            handleCheckResult((CommonData) data);
        }

        @Override
        public void onComplete() {
            // Dismisses the dialog shown when the activation button was tapped.
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        public void handleCheckResult(CommonData data) {
            // On success the list reloads from page 1 so the activated coupon shows, and the input
            // is cleared. On failure the server's message is passed to DToast.showToast.
            if (data.success) {
                getCoupon();
                DToast.showToast(getActivity(), "激活成功");
                mCoupon.setText("");

            } else {
                DToast.showToast(getActivity(), data.message);
            }
        }
    };

    /**
     * Starts the home screen and then finishes the hosting activity, so back does not return to
     * this list.
     */
    private View.OnClickListener mGoHomeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().startActivity(TradeRouter.homeIntent(getActivity()));
            getActivity().finish();
        }
    };
}
