/*
 * Shows one coupon status as a RecyclerView list; the status and coupon type come from the
 * fragment arguments in onCreate. generateViewTemple supplies a PageRecycleView whose callbacks
 * build the request, adapter and layout manager. Its listener fills the adapter and chooses what
 * the empty view shows. Loading starts in onActivityCreated and runs again on a ShareEvent with
 * code 0. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.valsaro.beishop.mine.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.event.ShareEvent;
import com.valsaro.minebex.analyse.annotations.TabTag;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.CouponListAdapter;
import com.valsaro.beishop.mine.coupon.request.CouponListRequest;
import com.valsaro.beishop.mine.coupon.request.CouponListResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券列表
 */
@TabTag
public class CouponFragment extends FrameFragment{

    /**
     * Argument key for the status; CouponNewFragment declares the same string, and
     * CouponNewActivity's pager adapter writes it.
     */
    public static final String KEY_STATUS = "KEY_STATUS";
    int status; //优惠券状态
    String type; //优惠券类型
    String emptyPageDesc;
    String emptyPageSubDesc;
    String emptyPageBtnText;
    String emptyPageBtnUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, or getArguments() returns null and this throws. A
        // missing status reads as 0, a missing type as brand coupons.
        status = getArguments().getInt(KEY_STATUS);
        // The type is sent with every request and also written into a static field of
        // CouponListResult.
        type = getArguments().getString("KEY_TYPE", CouponListRequest.BIZ_TYPE_BRAND_COUPON);
        // Paired with the unregister in onDestroy, so ShareEvents reach onEventMainThread only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected ViewTemple generateViewTemple() {
        return new PageRecycleView<Coupon, CouponListResult>() {
            @Override
            protected void judgeCanLoadMore(CouponListResult data) {
                // Ignores data: disableLoadMore always clears mCanLoadMore, so load-more stays off
                // whatever the response holds.
                disableLoadMore(data);
            }

            @Override
            protected Request<CouponListResult> createPageRequest(int page) {
                // bizType is static, so it holds the type of whichever instance built a request
                // last. The page argument is not used, so every request is the same for a given
                // status and type.
                CouponListResult.bizType = type;
                return new CouponListRequest(status, type);
            }

            @Override
            protected ApiRequestListener<CouponListResult> generateRequestListener() {
                return new ApiRequestListener<CouponListResult>() {
                    // Starts false and is set only from a non-null result in onSuccess, so if no
                    // result arrives onComplete takes the failure branch.
                    private boolean success = false;

                    @Override
                    public void onComplete() {
                        mPullToRefreshRecyclerView.onRefreshComplete();
                        // The empty view is reset only when the adapter holds nothing. With items
                        // present, onComplete just ends the refresh and leaves the loading dialog
                        // as it is.
                        if (success) {
                            if (mPageAdapter.isEmpty()) {
                                // A successful but empty list shows the fixed brand empty tip with
                                // no click listener.
                                mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.coupon_brand_list_empty_tips, -1, null);
                                CouponFragment.this.dismissLoadingDialog();
                            }
                        } else {
                            if (mPageAdapter.isEmpty()) {
                                CouponFragment.this.dismissLoadingDialog();
                                // On failure with an empty list, clicking the empty view runs
                                // reload, which sends the request again.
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
                    public void onSuccess(CouponListResult events) {
                        if (events == null) {
                            return;
                        }
                        success = events.success;
                        // On the first page the old items are cleared before appending, so a
                        // refresh replaces the list instead of adding to it. The empty-page texts
                        // are kept from that response.
                        if (mCurrentPage == 1) {
                            mPageAdapter.clear();
                            CouponFragment.this.emptyPageDesc = events.emptyPageDesc;
                            CouponFragment.this.emptyPageSubDesc = events.emptyPageSubDesc;
                            CouponFragment.this.emptyPageBtnText = events.emptyPageBtnText;
                            CouponFragment.this.emptyPageBtnUrl = events.emptyPageBtnUrl;
                        }
                        disableLoadMore(events);
                        mPageAdapter.getData().addAll(events.getList());
                        // Redraws the whole list after the append.
                        mPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }

            @Override
            protected PageRecyclerViewAdapter<Coupon> createRecyclerListAdapter() {
                // The empty view's button gets the mine-module background before the adapter is
                // created.
                final View emptyButton = DisplayUtils.findView(this.mEmptyView, R.id.btn_empty);
                emptyButton.setBackgroundResource(R.drawable.mine_empty_btn_bg);
                return new CouponListAdapter(CouponFragment.this, status);
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(CouponFragment.this.getContext());
            }

            protected void disableLoadMore(CouponListResult data) {
                this.mCanLoadMore = false;
            }
        };
    }

    @Override
    public Map<String, Object> emptyResources() {
        // Resource ids handed back to the FrameFragment under the keys imageResource and text.
        Map<String, Object> sourceMap = new HashMap<>();
        sourceMap.put("imageResource", R.drawable.img_common_empty);
        sourceMap.put("text", R.string.coupon_brand_list_empty_tips);
        return sourceMap;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, once the activity exists; onCreate requests nothing.
        pageRequest();
    }

    public void onEventMainThread(ShareEvent event) {
        // Only code 0 reloads; other ShareEvent codes are ignored. EventBus delivers this on the
        // main thread because the method is named onEventMainThread.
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
