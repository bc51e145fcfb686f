/*
 * Receives coupon list responses for one tab's template. handleResult records whether the server
 * reported success. For the first page it also resets the list, copies the empty-page texts into
 * the fragment and updates the host activity. onComplete then ends refresh and loading and, if the
 * list is still empty, shows either the no-data view or the network-failure view.
 */
package com.valsaro.beishop.mine.coupon;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.request.CouponListResult;

class BeiBiMineRequestListener implements ApiRequestListener<CouponListResult> {
    /**
     * Starts false and changes only when a non-null result arrives; with no result it keeps its
     * previous value, which selects the failure branch in onComplete.
     */
    private boolean success;
    final BeiBiMineViewTemple viewTemple;

    BeiBiMineRequestListener(BeiBiMineViewTemple viewTemple) {
        this.viewTemple = viewTemple;
        success = false;
    }


    @Override
    public void onSuccess(CouponListResult result) {
        handleResult(result);
    }

    @Override
    public void onComplete() {
        viewTemple.mPullToRefreshRecyclerView.onRefreshComplete();
        viewTemple.mPageAdapter.onLoadMoreCompleted();
        viewTemple.fragment.dismissLoadingDialog();
        if (success) {
            if (viewTemple.mPageAdapter.isEmpty()) {//0条
                // Each text prefers the server value and falls back by status; for example, status
                // 0 with an empty emptyPageDesc shows 暂无未使用优惠券.
                String mDesc = TextUtils.isEmpty(viewTemple.fragment.mEmptyPageDesc) ?
                        viewTemple.fragment.getEmptyTitleTip(viewTemple.fragment.mStatus) : viewTemple.fragment.mEmptyPageDesc;
                String mSubDesc = TextUtils.isEmpty(viewTemple.fragment.mEmptyPageSubDesc) ?
                        viewTemple.fragment.getEmptySubTitleTip(viewTemple.fragment.mStatus) : viewTemple.fragment.mEmptyPageSubDesc;
                String mBtnText = TextUtils.isEmpty(viewTemple.fragment.mEmptyPageBtnText) ?
                        viewTemple.fragment.getEmptyBtnTxt(viewTemple.fragment.mStatus) : viewTemple.fragment.mEmptyPageBtnText;
                viewTemple.mEmptyView.resetAsEmpty(R.drawable.img_common_empty, mDesc, mSubDesc, mBtnText, new BeiBiMineEmptyButtonListener(this, mBtnText));
                viewTemple.mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {//返回异常
            if (viewTemple.mPageAdapter.isEmpty()) {
                viewTemple.mEmptyView.resetAsEmpty(R.drawable.img_common_empty, R.string.common_tips_network_fail, -1, new BeiBiMineRetryListener(this));
                viewTemple.mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onError(Exception e) {
        // Only the loading dialog is handled here; onComplete decides between the empty view and
        // the failure view.
        viewTemple.fragment.dismissLoadingDialog();
    }

    public void handleResult(CouponListResult result) {
        if (result == null) {
            return;
        }
        success = result.success;
        if (viewTemple.mCurrentPage == 1) {
            viewTemple.mPageAdapter.clear();
            viewTemple.fragment.mEmptyPageDesc = result.emptyPageDesc;
            viewTemple.fragment.mEmptyPageSubDesc = result.emptyPageSubDesc;
            viewTemple.fragment.mEmptyPageBtnText = result.emptyPageBtnText;
            viewTemple.fragment.mEmptyPageBtnUrl = result.emptyPageBtnUrl;
            viewTemple.fragment.mAnalyseType = result.analyseType;

            // The host must be BeiBiMineActivity, or this cast fails.
            BeiBiMineActivity coupon = (BeiBiMineActivity) viewTemple.fragment.getActivity();
            coupon.showPublishButton(result.publishCouponTarget, result.needShowSendCoupon);
            coupon.setNotUsedCount(result.notUsedCount);
        }
        // Load-more is switched off after every result, so each status shows a single page of
        // coupons.
        viewTemple.mCanLoadMore = false;
        viewTemple.mPageAdapter.addAll(result.getList());
    }
}
