/*
 * Shows a paged, pull-to-refresh list of VIP entries under a header that holds a title and an
 * invite/share button, with a rules link in the top bar. The view template from generateViewTemple
 * builds the views, sends one MyVipListRequest per page and hands each response to its listener.
 * handleResult clears the list on page 1 and puts the user's own entry first, appends the page's
 * entries, advances mCurrentPage and stores the rules URL and share info. Click handlers read
 * those fields. onComplete ends the refresh or load-more state and switches the empty view on or
 * off.
 */
package com.valsaro.beishop.store.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.share.view.ShareDialogAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.beishop.bdbase.BdFrameActivity;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.impl.ShareDialog;
import com.valsaro.beishop.bdbase.share.interfaces.VipShareDialog;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.home.adapter.MyVipListAdapter;
import com.valsaro.beishop.store.home.model.VipListInfo;
import com.valsaro.beishop.store.home.request.MyVipListRequest;

import java.util.HashMap;
import java.util.Map;

@Router(value = "bd/shop/vip_list",bundleName = "Store")
@PageTag("我的粉丝")
public class MyVipListActivity extends BdFrameActivity {

    private MyVipListAdapter mAdapter;
    /**
     * Set by handleResult only when a response carries self info, and read by the header share
     * button; it stays null until such a response arrives.
     */
    private ShareInfo mShareInfo;
    /**
     * Overwritten by every response, even with null, so the top bar rules link always opens the
     * value from the latest page.
     */
    private String mRulesUrl;
    private TextView mTitleView;
    private TextView mShareView;
    private HBTopbar mTopbar;
    /**
     * Holds the same view as the template's mPullToRefreshRecyclerView; createContentView stores
     * it so that onComplete can end the pull-to-refresh state.
     */
    private PullToRefreshRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar helper is switched off before super.onCreate runs. initTopbar comes after
        // super.onCreate because it looks up R.id.hb_topbar with findViewById, which needs the
        // content view to be in place.
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        pageRequest();
        initTopbar();
    }

    private void initTopbar() {
        mTopbar = findViewById(R.id.hb_topbar);
        mTopbar.setTitle("我的粉丝");
        mTopbar.setRightSubTitle("规则", new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                RouterUtils.tryOpenRoute(MyVipListActivity.this, mRulesUrl);
            }
        });
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<Object, VipListInfo>() {
            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup container) {
                // The base list view is placed inside ll_list_container of the wrapping layout,
                // and the wrapper is returned as the page content.
                View rootView = super.createContentView(inflater, container);
                View container_view = inflater.inflate(R.layout.layout_activity_vip_list, container, false);
                LinearLayout ll_list_container = container_view.findViewById(R.id.ll_list_container);
                ll_list_container.addView(rootView);
                MyVipListActivity.this.mRecyclerView = mPullToRefreshRecyclerView;
                // The back-to-top button is looked up in the base list view, not in the wrapper,
                // and is tied to the pull-to-refresh list.
                BackToTopButton backToTopButton = rootView.findViewById(R.id.back_top);
                backToTopButton.setBackToTop(mPullToRefreshRecyclerView, 5);
                return container_view;
            }

            @Override
            protected Request<VipListInfo> createPageRequest(int page) {
                MyVipListRequest request = new MyVipListRequest();
                // The page number sent is mCurrentPage, which handleResult advances after each
                // page that has entries.
                request.setPage(mCurrentPage);
                return request;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {

                View container_header = inflater.inflate(R.layout.layout_store_vip_list_header, container, false);
                // The title and share views are kept in activity fields so that handleResult can
                // replace their text with server values.
                mTitleView = container_header.findViewById(R.id.tv_title);
                mShareView = container_header.findViewById(R.id.tv_share);
                mShareView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new dialog; the share info passed in is whatever the
                        // latest response with self info supplied, or null.
                        final VipShareDialog dialog = new ShareDialog.ShareDialogFactory().createVipDialog();
                        dialog.show(AppGlobals.getCurrentActivity(), mShareInfo, new ShareDialogAdapter.OnShareDialogListener() {
                            @Override
                            public void onShareDialogClick(int shareType) {
                                dialog.share(AppGlobals.getCurrentActivity(), shareType, mShareInfo);
                                dialog.dismissDialog();
                            }

                            @Override
                            public void onShareDialogDismiss() {

                            }
                        });
                        // The analytics event with the user's uid is sent on every tap, whether or
                        // not a share follows.
                        Map map = new HashMap<>();
                        map.put("uid", String.valueOf(AccountManager.getUser().mUId));
                        MyVipListActivity.this.analyse("立即邀请粉丝", map);
                    }
                });
                return container_header;
            }

            @Override
            protected PageRecyclerViewAdapter<Object> createRecyclerListAdapter() {
                mAdapter = new MyVipListAdapter(MyVipListActivity.this);
                return mAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(MyVipListActivity.this, RecyclerView.VERTICAL, false);
            }

            @Override
            protected ApiRequestListener<VipListInfo> generateRequestListener() {
                // The listener is raw, so onSuccess casts the result to VipListInfo before
                // handling it.
                return new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((VipListInfo) result);
                    }

                    @Override
                    public void onComplete() {
                        // handleResult has already incremented mCurrentPage when a non-empty list
                        // arrived, so the requested page is taken from before that step.
                        if (mRequestPage == 1) {
                            MyVipListActivity.this.mRecyclerView.onRefreshComplete();
                        } else {
                            mAdapter.onLoadMoreCompleted();
                        }
                        // The empty check runs after handleResult has changed the data. For
                        // example, page 1 with no self info and an empty list leaves the adapter
                        // empty, so the reset empty view is shown.
                        if (mAdapter.getData().isEmpty()) {
                            MyVipListActivity.this.dismissLoadingDialog();
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.resetAsEmpty(null, -1, null);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                        MyVipListActivity.this.dismissLoadingDialog();
                    }

                    public void handleResult(VipListInfo result) {
                        // On page 1 the old rows are cleared and the user's own entry, if present,
                        // becomes row 0, ahead of the appended list.
                        if (mCurrentPage == 1) {
                            mPageAdapter.clear();
                            if (result.mSelfInfo != null) {
                                mPageAdapter.add(result.mSelfInfo);
                            }
                        }
                        if (!TextUtils.isEmpty(result.mVipTitle)) {
                            mTitleView.setText(result.mVipTitle);
                        }
                        if (!TextUtils.isEmpty(result.mVipButton)) {
                            mShareView.setText(result.mVipButton);
                        }
                        // For example, if page 1 returns 10 entries with hasMore true,
                        // mCurrentPage becomes 2 and the next request asks for page 2.
                        if (result.mVipList != null && !result.mVipList.isEmpty()) {
                            mHasMore = result.mHasMore;
                            mCurrentPage++;
                            mPageAdapter.append(result.mVipList);
                            judgeCanLoadMore(result);
                        } else {
                            // A null or empty list stops paging and leaves mCurrentPage unchanged.
                            mHasMore = false;
                        }
                        mRulesUrl = result.mVipRulesUrl;
                        if (result.mSelfInfo != null) {
                            // The share info is taken only together with self info, so a response
                            // without self info keeps the earlier share info.
                            mShareInfo = result.mShareInfo;
                        }
                        mPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        // The error path only dismisses the loading dialog.
                        MyVipListActivity.this.dismissLoadingDialog();
                    }
                };
            }

        };
    }
}
