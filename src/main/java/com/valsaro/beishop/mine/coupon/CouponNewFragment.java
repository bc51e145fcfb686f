/*
 * Shows one coupon status as a paged list. Each request carries mCurrentPage, hasMore decides
 * whether more can load, and each non-null result moves the page on. On the first page the
 * listener stores the server's empty-page texts, button link and analytics type, and passes the
 * publish entry and unused count to the hosting CouponNewActivity. When a successful load leaves
 * the list empty, the empty view uses those server texts or per-status defaults from the getEmpty
 * helpers, and its button logs an event and opens the server link. Loading begins in
 * onActivityCreated and runs again on a ShareEvent with code 0.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minebex.common.share.event.ShareEvent;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponNewListAdapter;
import com.valsaro.beishop.mine.coupon.request.CouponNewListRequest;
import com.valsaro.beishop.mine.coupon.request.CouponNewListResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的卡券列表
 */
@TabTag
public class CouponNewFragment extends FrameFragment {

    public static final String KEY_STATUS = "KEY_STATUS";
    int status; //优惠券状态
    String mEmptyPageDesc;
    String mEmptyPageSubDesc;
    String mEmptyPageBtnText;
    String mEmptyPageBtnUrl;
    /**
     * Taken from the first page's response and sent as the type value when the empty-page button
     * is clicked.
     */
    int mAnalyseType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status comes only from the arguments, which must be non-null here. A missing key reads
        // as 0, the unused tab.
        status = getArguments().getInt(KEY_STATUS);
        // Paired with the unregister in onDestroy, so ShareEvents arrive only while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<BdCoupon, CouponNewListResult>() {
            @Override
            protected PageRecyclerViewAdapter<BdCoupon> createRecyclerListAdapter() {
                final View emptyButton = DisplayUtils.findView(this.mEmptyView, R.id.btn_empty);
                emptyButton.setBackgroundResource(R.drawable.mine_empty_btn_bg);
                return new CouponNewListAdapter(CouponNewFragment.this, status);
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(CouponNewFragment.this.getContext());
            }

            @Override
            protected void judgeCanLoadMore(CouponNewListResult result) {
                // mCanLoadMore follows the server's hasMore flag.
                updateHasMore(result);
            }

            @Override
            protected Request<CouponNewListResult> createPageRequest(int page) {
                // bizType is a static field shared through the class and is fixed to the brand
                // value for this list.
                CouponNewListResult.bizType = "BRAND_COUPON";
                CouponNewListRequest request = new CouponNewListRequest(status);
                // This uses the field mCurrentPage, not the page parameter. onSuccess increments mCurrentPage,
                // so the next request asks for the following page.
                request.setPage(mCurrentPage);
                return request;
            }

            @Override
            protected ApiRequestListener<CouponNewListResult> generateRequestListener() {
                return new ApiRequestListener<CouponNewListResult>() {
                    // Starts false; only a non-null result in onSuccess sets it, from
                    // events.success.
                    private boolean success = false;

                    @Override
                    public void onComplete() {
                        // A first-page request ends the pull-to-refresh; later pages end the
                        // adapter's load-more state instead.
                        if(mRequestPage == 1){
                            mPullToRefreshRecyclerView.onRefreshComplete();
                        }else{
                            mPageAdapter.onLoadMoreCompleted();
                        }

                        // 关闭条目变更动画
                        ((SimpleItemAnimator) ((RecyclerView) mPullToRefreshRecyclerView.getRefreshableView()).
                                getItemAnimator()).setSupportsChangeAnimations(false);
                        // The empty view is reset only when the adapter is empty, so items already
                        // shown stay visible after a later page fails.
                        if (success) {
                            if (mPageAdapter.isEmpty()) {
                                // Each server text falls back to a per-status default when null or
                                // empty. Example: status 4 with no server texts gives 暂无已失效优惠券, an
                                // empty subtitle and an empty button text.
                                String tip = TextUtils.isEmpty(mEmptyPageDesc) ? getEmptyTitleTip(status) : mEmptyPageDesc;
                                String tip2 = TextUtils.isEmpty(mEmptyPageSubDesc) ? getEmptySubTitleTip(status) : mEmptyPageSubDesc;
                                String btnText = TextUtils.isEmpty(mEmptyPageBtnText) ? getEmptyBtnTxt(status) : mEmptyPageBtnText;
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, tip, tip2, btnText, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String, Object> map = new HashMap<>();
                                        map.put("type", mAnalyseType);
                                        // Only the unused (0) and not-yet-active (3) tabs log a
                                        // click event; for status 4 the click just opens the link.
                                        if (status == 0) {
                                            analyse(String.format("我的贝币-未使用-%s", btnText), map);
                                        } else if (status == 3) {
                                            analyse(String.format("我的贝币-未生效-%s", btnText), map);
                                        }
                                        // The link comes from the last first-page response, and
                                        // the application context is passed rather than the
                                        // activity.
                                        RouterUtils.tryOpenRoute(AppGlobals.getApplication(), mEmptyPageBtnUrl);
                                    }
                                });
                            }
                        } else {
                            if (mPageAdapter.isEmpty()) {
                                CouponNewFragment.this.dismissLoadingDialog();
                                // A failure with no items shows the network tip, and a click runs
                                // reload.
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.common_tips_network_fail, -1, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reload();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onSuccess(CouponNewListResult events) {
                        if (events == null) {
                            return;
                        }
                        success = events.success;
                        // The first-page branch depends on mCurrentPage still being 1, before this
                        // method's increment. It clears old items, so a refresh replaces the list.
                        if (mCurrentPage == 1) {
                            mPageAdapter.clear();
                            CouponNewFragment.this.mEmptyPageDesc = events.emptyPageDesc;
                            CouponNewFragment.this.mEmptyPageSubDesc = events.emptyPageSubDesc;
                            CouponNewFragment.this.mEmptyPageBtnText = events.emptyPageBtnText;
                            CouponNewFragment.this.mEmptyPageBtnUrl = events.emptyPageBtnUrl;
                            CouponNewFragment.this.mAnalyseType = events.analyseType;
                            // Requires the host to be a CouponNewActivity; any other host makes
                            // this cast throw a ClassCastException.
                            CouponNewActivity couponNewActivity = (CouponNewActivity)getActivity();
                            couponNewActivity.setPublishInfo(events.publishCouponTarget, events.needShowSendCoupon);
                            // Updates the first tab label; setNotUsedCount caps large counts at
                            // 999+.
                            couponNewActivity.setNotUsedCount(events.notUsedCount);
                        }
                        updateHasMore(events);
                        // mCurrentPage advances only after a non-null result. A null result leaves it
                        // unchanged, so any next request asks for the same page again.
                        mCurrentPage++;
                        // New items are appended after the page bookkeeping, then the whole list
                        // is redrawn.
                        mPageAdapter.getData().addAll(events.getList());
                        mPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }

            protected void updateHasMore(CouponNewListResult data) {
                // Overwritten on every response, so the latest page's hasMore decides whether
                // scrolling can request another page.
                mCanLoadMore = data.hasMore;
            }
        };
    }

    /**
     * Falls back to 暂无数据 for any status other than 0, 3 or 4.
     */
    final String getEmptyTitleTip(int status) {
        String tip = "暂无数据";
        switch (status) {
            case 0:
                tip = "暂无未使用优惠券";
                break;
            case 3:
                tip = "暂无未生效优惠券";
                break;
            case 4:
                tip = "暂无已失效优惠券";
                break;
        }
        return tip;
    }

    /**
     * Status 4 and any unknown status get an empty subtitle.
     */
    final String getEmptySubTitleTip(int status) {
        String tip2 = "";
        switch (status) {
            case 0:
            case 3:
                tip2 = "快去签到领取吧~";
                break;
        }
        return tip2;
    }

    /**
     * Only statuses 0 and 3 have default button text; every other status gets an empty string.
     */
    final String getEmptyBtnTxt(int status) {
        String btnText = "";
        switch (status) {
            case 0:
            case 3:
                btnText = "去签到";
                break;
        }
        return btnText;
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> sourceMap = new HashMap<>();
        sourceMap.put("imageResource", R.drawable.img_common_empty);
        // Uses a different string resource from CouponFragment's empty state.
        sourceMap.put("text", R.string.coupon_new_list_empty_tips);
        return sourceMap;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here; onCreate requests nothing.
        pageRequest();
    }

    public void onEventMainThread(ShareEvent event) {
        // Only code 0 reloads, delivered on the main thread by the onEventMainThread naming.
        if (event.code == 0) {
            pageRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
