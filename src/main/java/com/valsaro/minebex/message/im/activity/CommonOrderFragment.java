/*
 * Loads the paged order list for one side, buy or sell as given by KEY_TYPE, shared with another
 * user (KEY_UID), and lets the user pick one order to return. onCreateView builds the views and
 * fires the first refresh. Pull-to-refresh calls onRefresh, and reaching the list end calls onMore
 * while mCanLoadMore is true. Both go through generateRequest and hand the result to their own
 * listener, and the listeners update the shared mOrderList, mCurrentPage and mCanLoadMore. The
 * host must be a ChatOrderActivity, because refresh results update its tab counts. Tapping a row
 * opens a confirm dialog whose OK button returns the order and finishes the activity.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.im.immodel.C2COrderList;
import com.valsaro.minebex.message.im.imrequest.GetC2COrderRequest;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewFinder;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class CommonOrderFragment extends BaseFragment {

    public static final String KEY_TYPE = "typeKey";

    public static final String KEY_UID = "uidKey";

    public static final int TYPE_ORDER_BUY = 0;

    /**
     * Sell-side type value; any type other than TYPE_ORDER_BUY is treated as sell when setting the
     * order direction.
     */
    public static final int TYOE_ORDER_SELL = 1;

    protected AutoLoadMoreListView mPullRefreshListView;

    protected OrderAdapter mAdapter;

    protected EmptyView mEmptyView;

    protected AutoLoadMoreListView.LoadMoreListView mListView;

    /**
     * Last page loaded, 1-based. It is reset to 1 by a non-empty refresh and advanced only when a
     * load-more succeeds.
     */
    private int mCurrentPage = 1;

    private int mPageSize = 20;

    /**
     * Read by the list's load-more helper. It is true while the server total exceeds the number of
     * orders loaded so far.
     */
    private boolean mCanLoadMore = true;

    /**
     * Handed to OrderAdapter at construction; the listeners append pages to it and then notify the
     * adapter.
     */
    private List<C2COrder> mOrderList = new ArrayList<>();

    /**
     * Most recent request. generateRequest replaces it on every refresh and load-more.
     */
    private GetC2COrderRequest mGetC2COrderRequest;

    private int mType;

    private String otherId;

    private String me;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mType keeps its default 0 (TYPE_ORDER_BUY) and otherId stays null.
        if (getArguments() != null) {
            mType = getArguments().getInt(KEY_TYPE);
            otherId = getArguments().getString(KEY_UID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_my_msg_common, container, false);
        initView();
        // The first page is requested as soon as the view exists. The empty view shows its
        // fetching state until the answer arrives.
        onRefresh();
        return mFragmentView;
    }

    private void initView() {
        // The current user's uid, turned into a String by concatenation.
        me = AccountManager.getUser().mUId + "";
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                CommonOrderFragment.this.onRefresh();
            }
        });
        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
        mEmptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        mEmptyView.resetAsFetching();
        mListView.setEmptyView(mEmptyView);
        mAdapter = new OrderAdapter(getActivity(), mOrderList);
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                CommonOrderFragment.this.onMore();
            }
        });
        // The reported position counts header rows, so they are subtracted to index into the
        // adapter. With one header, tapping position 3 opens item 2.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 点击显示对话框
                showDialog(i - mListView.getHeaderViewsCount());
            }
        });

    }

    private void showDialog(int i) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 11) {
            builder = new AlertDialog.Builder(getActivity());
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        View dView = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_view_order_dialog, null, false);
        ImageView imageView = ViewFinder.findViewCached(dView, R.id.img_order_icon);
        TextView orderId = ViewFinder.findViewCached(dView, R.id.tv_order_id);
        TextView orderPrice = ViewFinder.findViewCached(dView, R.id.tv_order_fee);
        TextView orderTime = ViewFinder.findViewCached(dView, R.id.tv_order_time);
        TextView orderStatus = ViewFinder.findViewCached(dView, R.id.tv_order_status);
        Button ok = ViewFinder.findViewCached(dView, R.id.dialog_btn_ok);
        Button cancel = ViewFinder.findViewCached(dView, R.id.dialog_btn_cancel);

        // i is an adapter index, already corrected for header rows by the click listener.
        final C2COrder order = (C2COrder) mAdapter.getItem(i);
        if (order != null) {
            ImageLoader.with(this).load(order.mImg).defaultPlaceholder().into(imageView);
            if (!TextUtils.isEmpty(order.mOrderId)) {
                orderId.setText(order.mOrderId);
            }
            orderPrice.setText("￥" + DisplayUtils.formatPrice(order.mTotalFee, 100));

            if (!TextUtils.isEmpty(order.mOrderGmt)) {
                try {
                    // mOrderGmt must hold a numeric timestamp. Text that fails to parse is caught,
                    // and the time field keeps its layout default.
                    orderTime.setText(DateUtils2.formatTime(Long.parseLong(order.mOrderGmt)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(order.mStatus)) {
                orderStatus.setText(order.mStatus);
            }

            orderStatus.setVisibility(View.GONE);

            builder.setView(dView);
            final AlertDialog dialog = builder.create();

            // Records on the returned order which tab it came from: 0 for the buy tab and 1 for
            // any other type.
            if (mType == TYPE_ORDER_BUY) {
                order.setmDirect(0);
            } else {
                order.setmDirect(1);
            }

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra(ChatOrderActivity.KEY_ORDER, order);
                    // -1 is Activity.RESULT_OK; the order travels back in the intent under
                    // ChatOrderActivity.KEY_ORDER.
                    getActivity().setResult(-1, intent);
                    getActivity().finish();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }


    /**
     * If the previous request is still unfinished, it is finished and dropped before a new one is
     * built, so only the newest request is held. Each new request carries the uid and type;
     * callers then set the page, page size and listener.
     */
    private GetC2COrderRequest generateRequest() {
        if (mGetC2COrderRequest != null && !mGetC2COrderRequest.isFinished) {
            mGetC2COrderRequest.finish();
            mGetC2COrderRequest = null;
        }
        mGetC2COrderRequest = new GetC2COrderRequest();
        mGetC2COrderRequest.setUid(otherId);
        mGetC2COrderRequest.setType(mType);
        return mGetC2COrderRequest;
    }

    private void onRefresh() {
        generateRequest();
        // A refresh always starts again from page 1.
        mGetC2COrderRequest.setPage(1).setPageSize(mPageSize);
        mGetC2COrderRequest.setRequestListener(mRefreshListener);
        addRequestToQueue(mGetC2COrderRequest);
    }

    private void onMore() {
        generateRequest();
        // Asks for the page after the last one loaded; after a refresh mCurrentPage is 1, so this
        // requests page 2.
        mGetC2COrderRequest.setPage(mCurrentPage + 1).setPageSize(mPageSize);
        mGetC2COrderRequest.setRequestListener(mMoreListener);
        addRequestToQueue(mGetC2COrderRequest);
    }

    private ApiRequestListener<C2COrderList> mRefreshListener = new ApiRequestListener<C2COrderList>() {
        @Override
        public void onSuccess(C2COrderList msgList) {
            onRefreshSuccess(msgList);
        }

        @Override
        public void onComplete() {
            mPullRefreshListView.onRefreshComplete();
        }

        public void onRefreshSuccess(C2COrderList orders) {
            // A non-empty answer pushes the server total mCount, not this page's size, into the
            // matching ChatOrderActivity tab title. It then resets paging and replaces the list
            // contents. An empty answer only switches the empty view to its no-orders state and
            // leaves the list untouched.
            if (orders.mOrderList.size() != 0) {
                if (mType == TYPE_ORDER_BUY) {
                    ((ChatOrderActivity) getActivity()).updateBuyCount(orders.mCount);
                } else if (mType == TYOE_ORDER_SELL) {
                    ((ChatOrderActivity) getActivity()).updateSellCount(orders.mCount);
                }
                mCurrentPage = 1;
                mAdapter.reset();
                mOrderList.addAll(orders.mOrderList);
                // Example: mCount 45 with 20 orders loaded gives true. After two more pages, 45
                // are loaded and it becomes false.
                mCanLoadMore = orders.mCount > mOrderList.size() ? true : false;
                if (orders.mOrderList != null && orders.mOrderList.size() == 0) {
                    mCanLoadMore = false;
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mEmptyView.reset(R.drawable.img_order_empty_bg, "暂无订单", -1, -1, null);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<C2COrderList> mMoreListener = new ApiRequestListener<C2COrderList>() {
        @Override
        public void onSuccess(C2COrderList orders) {
            onMoreSuccess(orders);
        }

        @Override
        public void onComplete() {
            // Ends the list's load-more state once the request completes.
            mListView.onLoadMoreCompleted();
        }

        public void onMoreSuccess(C2COrderList msgList) {
            // The page number advances only on success, so a failed load-more asks for the same
            // page again next time.
            mCurrentPage++;
            mOrderList.addAll(msgList.mOrderList);
            mCanLoadMore = msgList.mCount > mOrderList.size() ? true : false;
            if (msgList.mOrderList != null && msgList.mOrderList.size() == 0) {
                mCanLoadMore = false;
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // Tells the list the load failed; mCurrentPage and mOrderList are left unchanged.
            mListView.onLoadMoreFailed();
        }
    };
}
