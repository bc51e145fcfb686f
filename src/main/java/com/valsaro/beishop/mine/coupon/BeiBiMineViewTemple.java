/*
 * Supplies the list pieces for one BeiBiMineFragment tab: a request for the fragment's status, a
 * BeiBiMineRequestListener for responses, a BeiBiMineListAdapter, a linear layout and a completed
 * footer. Each of these reads its status and context from the fragment it holds.
 */
package com.valsaro.beishop.mine.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.Request;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.adapter.BeiBiMineListAdapter;
import com.valsaro.beishop.mine.coupon.request.CouponListRequest;
import com.valsaro.beishop.mine.coupon.request.CouponListResult;

/**
 * 贝币共用模版
 */
class BeiBiMineViewTemple extends PageRecycleView<BdCoupon, CouponListResult> {
    final BeiBiMineFragment fragment;

    BeiBiMineViewTemple(BeiBiMineFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected Request<CouponListResult> createPageRequest(int page) {
        // The page number is ignored, and each time a request is built the static bizType on
        // CouponListResult is set to the same BEIBI value that is passed to the request.
        CouponListResult.bizType = "BEIBI";
        return new CouponListRequest(fragment.mStatus, "BEIBI");
    }

    @Override
    protected ApiRequestListener<CouponListResult> generateRequestListener() {
        return new BeiBiMineRequestListener(this);
    }

    @Override
    protected PageRecyclerViewAdapter<BdCoupon> createRecyclerListAdapter() {
        // The empty view's button is restyled here, so mEmptyView must already exist when the
        // adapter is created.
        View emptyButton = DisplayUtils.findView(mEmptyView, R.id.btn_empty);
        emptyButton.setBackgroundResource(R.drawable.mine_empty_btn_bg);
        return new BeiBiMineListAdapter(fragment,fragment.mStatus);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(fragment.getContext());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        // The footer listener is set after super.createView, so mPageAdapter is expected to be
        // ready by that point.
        mPageAdapter.setCompletedFooterListener(fragment.createCompletedFooterListener());
        return view;
    }
}
