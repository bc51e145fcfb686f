/*
 * Binds coupons into one card layout for a list whose coupon status is fixed for each adapter
 * instance. Each bind fills in the price and titles, then shows each optional category, condition
 * and icon view only when its value is non-empty, so a recycled card never keeps stale content.
 * The fixed status chooses the card background and gates navigation: tapping the card or its use
 * button logs an analytics event, and the coupon's target opens only when the status is 0. A share
 * button with its divider appears only for a bd login with a shareable coupon.
 */
package com.valsaro.beishop.mine.coupon.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.utils.ads.AdsHandlerChain;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.coupon.view.CouponShareDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券tab列表的adapter
 */
public class CouponListAdapter extends PageRecyclerViewAdapter<Coupon> {

    /**
     * Taken from the fragment when the adapter is built, so the fragment should already be
     * attached (getActivity returns null otherwise); it is the context for every image load.
     */
    private Activity activity;
    /**
     * One status shared by every row: 0 gets the red background and allows navigation, 1 and 2 get
     * the grey background, and any other value keeps the container's existing background.
     */
    private int status = -1;

    public CouponListAdapter(Fragment fragment, int status) {
        super(fragment, null);
        activity = fragment.getActivity();
        this.status = status;
    }

    /**
     * Looks up every view of layout_brand_coupon_item once, so that binding only sets values.
     */
    private static class CouponItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView tvTitle;
        private TextView tvPriceDesc;
        private TextView tvSubTitle;
        private PriceTextView tvPrice;
        private TextView tvCouponCategory;
        private TextView tvUseInPay;
        private ImageView ivStateIcon;
        private ImageView ivTipTimeout;
        private View dividerV;
        private View tvUseInShare;

        public CouponItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            ivStateIcon = (ImageView) itemView.findViewById(R.id.iv_state_icon);
            tvPrice = (PriceTextView) itemView.findViewById(R.id.tv_price);
            tvPriceDesc = (TextView) itemView.findViewById(R.id.tv_price_desc);
            tvCouponCategory = (TextView) itemView.findViewById(R.id.tv_coupon_category);
            tvUseInPay = (TextView) itemView.findViewById(R.id.tv_use_in_pay);
            ivTipTimeout = (ImageView) itemView.findViewById(R.id.img_tip_timeout);
            dividerV = itemView.findViewById(R.id.divider_v);
            tvUseInShare = itemView.findViewById(R.id.tv_use_in_share);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new CouponItemViewHolder(mLayoutInflater.inflate(R.layout.layout_brand_coupon_item, viewGroup, false));
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        bindCouponItem(holder, position);
    }

    private void bindCouponItem(final RecyclerView.ViewHolder holder, final int position) {
        final CouponItemViewHolder viewHolder = (CouponItemViewHolder) holder;
        // The adapter is typed on Coupon, but binding casts each item to BdCoupon, so every item
        // given to it must be a BdCoupon or this throws ClassCastException.
        final BdCoupon coupon = (BdCoupon) getItem(position);
        viewHolder.tvPrice.setPrice(coupon.denominations);
        viewHolder.tvTitle.setText(coupon.title);
        viewHolder.tvSubTitle.setText(coupon.subTitle);

        // Each optional text is shown when non-empty and set to GONE otherwise; the else branch
        // matters because a recycled holder keeps the visibility of the row it last showed.
        if (!TextUtils.isEmpty(coupon.bdCouponCategory)) {
            viewHolder.tvCouponCategory.setVisibility(View.VISIBLE);
            viewHolder.tvCouponCategory.setText(coupon.bdCouponCategory);
        } else {
            viewHolder.tvCouponCategory.setVisibility(View.GONE);
        }


        loadStateIcon(coupon.couponTagImg, viewHolder.ivStateIcon);
        loadTimeoutIcon(coupon.timeoutNotifyImg, viewHolder.ivTipTimeout);

        if (!TextUtils.isEmpty(coupon.bdCouponCondition)) {
            viewHolder.tvPriceDesc.setVisibility(View.VISIBLE);
            viewHolder.tvPriceDesc.setText(coupon.bdCouponCondition);
        } else {
            viewHolder.tvPriceDesc.setVisibility(View.GONE);
        }
        // Uses the adapter-wide status, not a per-coupon value, so all rows get the same
        // background.
        setItemBackground(viewHolder, status);
        // The listener captures the position at bind time, so the analytics event reports that
        // index.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("event_id", coupon.mBrandId);
                CouponListAdapter.this.analyse(position, "APP我的店_券区块", params);
                jumpToTarget(coupon);
            }
        });
        // Opens the same target as a card tap, but is logged under a different event name.
        viewHolder.tvUseInPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("event_id", coupon.mBrandId);
                CouponListAdapter.this.analyse(position, "APP我的店_立即使用", params);
                jumpToTarget(coupon);
            }
        });
        // Share needs both a bd login and a shareable coupon; the divider is toggled together with
        // the button so it never shows on its own.
        if (BdLoginState.isBdLoginType() && coupon.canBeShare) {
            viewHolder.tvUseInShare.setVisibility(View.VISIBLE);
            viewHolder.dividerV.setVisibility(View.VISIBLE);
            viewHolder.tvUseInShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("event_id", coupon.mBrandId);
                    CouponListAdapter.this.analyse(position, "APP我的店_立即分享", params);
                    // The dialog receives only the coupon id and the fixed BRAND_COUPON type.
                    new CouponShareDialog(CouponListAdapter.this.fragment, coupon.coupon_id, "BRAND_COUPON").initView().show();
                }
            });
        } else {
            viewHolder.tvUseInShare.setVisibility(View.GONE);
            viewHolder.dividerV.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the adapter status is 0 and the coupon has a target; the target is
     * wrapped in an Ads object so AdsHandlerChain routes it from the current foreground activity
     * rather than the stored one.
     */
    private void jumpToTarget(BdCoupon coupon) {
        if (status != 0) {
            return;
        }

        if (TextUtils.isEmpty(coupon.mTarget)) {
            return;
        }

        Ads ads = new Ads();
        ads.target = coupon.mTarget;
        AdsHandlerChain.handleAds(ads, AppGlobals.getCurrentActivity());
    }

    private void setItemBackground(CouponItemViewHolder viewHolder, int status) {
        switch (status) {
            case 0:
                viewHolder.container.setBackgroundResource(R.drawable.shape_brand_coupon_list_item_red_radius);
                break;
            case 1:
                viewHolder.container.setBackgroundResource(R.drawable.shape_btn_grey_radius_black_20);
                break;
            case 2:
                viewHolder.container.setBackgroundResource(R.drawable.shape_btn_grey_radius_black_20);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the view and loads the URL into it, or hides the view when the URL is empty;
     * loadTimeoutIcon below does the same for the timeout badge.
     */
    private void loadStateIcon(String url, ImageView df) {
        if (!TextUtils.isEmpty(url)) {
            df.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(url).into(df);
        } else {
            df.setVisibility(View.GONE);
        }
    }


    private void loadTimeoutIcon(String url, ImageView df) {
        if (!TextUtils.isEmpty(url)) {
            df.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(url).into(df);
        } else {
            df.setVisibility(View.GONE);
        }
    }

}
