/*
 * Shows a horizontal strip of claimable coupons inside the brand header and lets the user claim
 * one by tapping it. createView, from Holder, must run before bind, because bind writes into the
 * container views it inflates. bind drops "title" entries and nulls and then draws up to five
 * coupon cards. Each card is styled from its apply status by applyCouponStyle. A card tap sends a
 * CouponApplyRequest, and a successful claim restyles that card in place. A "领取更多" button appears
 * when more than five coupons remain after filtering.
 */
package com.valsaro.beishop.home.brand;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dovar.dtoast.DToast;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.bdbase.model.BdCoupon;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.CommonCouponListModel;
import com.valsaro.beishop.home.detail.request.CouponApplyRequest;
import com.valsaro.beishop.home.detail.view.CommonCouponListDialogFragment;
import com.valsaro.beishop.home.home.model.CouponApplyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */

public class CouponListHolder extends Holder<List<CommonCouponListModel>> {

    /**
     * Also cast to BaseActivity when the "more" button is tapped, so it must be an activity of
     * that type.
     */
    private Context context;
    private View container;
    private ViewGroup couponContainer;

    /**
     * Filtered copy of the last bound list; it is refilled on each non-empty bind.
     */
    private List<CommonCouponListModel> coupons = new ArrayList<>();

    public CouponListHolder(Context context) {
        this.context = context;
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        // The container is kept so bind can hide or show the whole strip, and couponContainer
        // receives the cards.
        container = inflater.inflate(R.layout.brand_layout_coupon, parent, false);
        couponContainer = container.findViewById(R.id.brand_coupon_container);
        return container;
    }

    /**
     * Maps a group to its coupon by type: "platform" and "store" each pick their own field, and
     * any other type gives null, so that card is skipped.
     */
    private BdCoupon toCoupon(CommonCouponListModel couponGroupModel) {
        String type = couponGroupModel.mType;
        BdCoupon bdCoupon = null;
        switch (type) {
            case "platform":
                bdCoupon = couponGroupModel.mCouponPlatform;
                break;
            case "store":
                bdCoupon = couponGroupModel.mCouponStore;
                break;
        }
        return bdCoupon;
    }

    @Override
    public void bind(final List<CommonCouponListModel> list) {
        // An empty or null list only hides the strip, so the previous cards and filtered list stay
        // in place.
        if (list == null || list.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        coupons.clear();
        for (int i=0,size=list.size();i<size;i++) {
            CommonCouponListModel model = list.get(i);
            // Title rows and null entries are dropped before counting, so they do not take card
            // slots or trigger the "more" button.
            if (model != null && !"title".equals(model.mType)) {
                coupons.add(model);
            }
        }

        container.setVisibility(View.VISIBLE);
        // Old cards are removed so a rebind does not stack a second set.
        couponContainer.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // At most five entries are tried, and entries whose coupon is null are skipped, so fewer
        // than five cards can appear.
        final int len = Math.min(5, coupons.size());
        for (int i = 0; i < len; i++) {
            final CommonCouponListModel item = coupons.get(i);
            if (item == null)
                continue;
            final BdCoupon coupon = toCoupon(coupons.get(i));
            if (coupon == null)
                continue;

            View view = layoutInflater.inflate(R.layout.brand_item_coupon, couponContainer, false);
            TextView priceTxt = view.findViewById(R.id.store_coupon_price);
            TextView descTxt = view.findViewById(R.id.store_coupon_desc);
            TextView expireTxt = view.findViewById(R.id.store_coupon_expire);

            // Integer division by 100 drops the remainder, for example 1550 shows as "15" and
            // 12000 as "120".
            priceTxt.setText(String.valueOf(coupon.denominations / 100));
            // Three-digit values such as 120 get the smaller 19sp text; smaller values get 25sp
            // and the expiry line is pulled up by 2dp.
            if (coupon.denominations / 100 >= 100) {
                priceTxt.setTextSize(19);
            } else {
                priceTxt.setTextSize(25);
                ((ViewGroup.MarginLayoutParams) expireTxt.getLayoutParams()).topMargin = DisplayUtils.dp2px(-2f);
            }
            descTxt.setText(coupon.bdCouponCondition);
            expireTxt.setText(coupon.minSubTitle);

            applyCouponStyle(coupon, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "applied_out" coupons ignore taps; every other status, including one
                    // already claimed, sends a new claim request.
                    if (!"applied_out".equals(coupon.mApplyStatus)) {
                        requestCoupon(coupon.applyId, item.mType, v, coupon);
                    }
                }
            });

            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = DisplayUtils.dp2px(10f);
            couponContainer.addView(view);
        }

        //领取更多
        if (coupons.size() > 5) {
            // Built in code when more than five filtered coupons exist; it is added after the
            // cards with a 110x50dp size and a 12dp top margin.
            TextView more = new TextView(context);
            more.setText("领取更多");
            more.setTextColor(0xffe31436);
            more.setTextSize(13);
            more.setGravity(Gravity.CENTER);
            more.setBackgroundResource(R.drawable.store_home_coupon_more_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(110f), DisplayUtils.dp2px(50f));
            params.setMargins(0, DisplayUtils.dp2px(12f), 0, 0);
            couponContainer.addView(more, params);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the full unfiltered list, title entries included.
                    CommonCouponListDialogFragment.getInstance().show(((BaseActivity) context).getSupportFragmentManager(), list);
                }
            });
        }
    }

    //根据领取状态设置优惠券Item样式
    private void applyCouponStyle(BdCoupon bdCoupon, View container) {
        // Both views are looked up inside the given card, and the description's background must be
        // a GradientDrawable because its fill colour is set directly.
        ImageView tipImg = container.findViewById(R.id.store_coupon_tip);
        TextView descTxt = container.findViewById(R.id.store_coupon_desc);

        String status = bdCoupon.mApplyStatus;
        // "apply" shows the available background with no tip. "applied" and "apply_continue" keep
        // the available background but grey the text and show the claimed tip. "applied_out" and
        // any unknown status show the unavailable background and the finished tip.
        switch (status) {
            case "apply":
                tipImg.setVisibility(View.GONE);
                container.setBackgroundResource(R.drawable.brand_coupon_available);
                ((GradientDrawable) descTxt.getBackground()).setColor(0xffffffff);
                break;
            case "applied":
            case "apply_continue":
                descTxt.setTextColor(0xffe0e0e0);
                ((GradientDrawable) descTxt.getBackground()).setColor(0xffbebebe);
                container.setBackgroundResource(R.drawable.brand_coupon_available);
                tipImg.setVisibility(View.VISIBLE);
                tipImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.brand_coupon_tip_got));
                break;
            case "applied_out":
            default:
                descTxt.setTextColor(0xffe0e0e0);
                ((GradientDrawable) descTxt.getBackground()).setColor(0xffbebebe);
                container.setBackgroundResource(R.drawable.brand_coupon_unavailable);
                tipImg.setVisibility(View.VISIBLE);
                tipImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.brand_coupon_tip_finished));
                break;
        }
    }

    //领取优惠券
    private void requestCoupon(int promotionApplyId, String type, final View view, final BdCoupon bdCoupon) {
        // Sends the claim asynchronously; the card view and coupon object are captured so the
        // result can restyle that one card.
        CouponApplyRequest request = new CouponApplyRequest();
        request.setPromotionApplyId(String.valueOf(promotionApplyId))
                .setType(type)
                .setRequestListener(new ApiRequestListener<CouponApplyResult>() {
                    @Override
                    public void onSuccess(CouponApplyResult result) {
                        handleResult(result);
                    }

                    public void handleResult(CouponApplyResult result) {
                        // A success shows the server message, or "领取成功" when it is empty; a
                        // failure shows its message or "领取失败".
                        if (result.success) {
                            DToast.showToast(
                                    context,
                                    TextUtils.isEmpty(result.message) ? "领取成功" : result.message);

                            bdCoupon.updateApplyStatus(result.mCanApply);
                            // After updateApplyStatus, the status is forced to "apply_continue",
                            // so the card takes the claimed style.
                            bdCoupon.mApplyStatus = "apply_continue";
                            applyCouponStyle(bdCoupon, view);
                        } else {
                            DToast.showToast(context, TextUtils.isEmpty(result.message) ? "领取失败" : result.message);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // Network errors show a fixed failure toast and leave the card unchanged.
                        DToast.showToast(context, "领取失败");
                    }
                });
        NetClient.executeAsync(request);
    }

}
