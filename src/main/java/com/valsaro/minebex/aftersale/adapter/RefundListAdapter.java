/*
 * Fills a ListView with OrderRefund records from the base adapter's mData. getView inflates a row
 * and caches its child views in a RefundViewHolder, then bindRefundItem fills it from the record.
 * It shows a pickup panel when a pickup status is present. It shows either an apply-time line or
 * the buyer's avatar and nickname, depending on the login type. A bottom bar holds the amount and
 * action buttons chosen by mRefund, mStatus and mShowRateButton. Tapping a row logs a click event
 * through trackRefundClick and opens AfterSaleDetailActivity with the record's id and oiid.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.aftersale.model.OrderRefund;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BdLoginState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundListAdapter extends ListBaseAdapter<OrderRefund> {

    public RefundListAdapter(Activity context, List<OrderRefund> items) {
        super(context, items);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row layout's root layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_aftersale, null);
            holder = new RefundViewHolder();
            holder.container = convertView.findViewById(R.id.ll_container);
            holder.statusText = convertView.findViewById(R.id.tv_order_status);
            holder.orderIdTips = (TextView) convertView.findViewById(R.id.tv_order_id_tips);
            holder.tradeTimeText = convertView.findViewById(R.id.tv_trade_time);
            holder.avatar = convertView.findViewById(R.id.iv_order_avatar);
            holder.nicknameText = convertView.findViewById(R.id.tv_order_nickname);
            holder.productIcon = convertView.findViewById(R.id.img_product_icon);
            holder.shipmentButton = convertView.findViewById(R.id.btn_shipment);
            holder.bottomBar = convertView.findViewById(R.id.rl_item_bottom);
            holder.feeText = convertView.findViewById(R.id.tv_order_fee);
            holder.titleText = convertView.findViewById(R.id.tv_title);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            holder.totalNumText = convertView.findViewById(R.id.tv_total_num);
            holder.moneyTitle = convertView.findViewById(R.id.tv_money_title);
            holder.moneyCount = convertView.findViewById(R.id.tv_money_count);
            holder.confirmButton = convertView.findViewById(R.id.btn_order_confirm);
            holder.evaluateButton = convertView.findViewById(R.id.btn_evaluate);
            holder.shipmentContainer = convertView.findViewById(R.id.ll_shipment_container);
            holder.fetchExpressDesc = convertView.findViewById(R.id.tv_fetch_express_desc);
            holder.fetchExpressStatus = convertView.findViewById(R.id.tv_fetch_express_status);
            // The holder is stored as the view's tag so a recycled convertView skips all the
            // findViewById calls above.
            convertView.setTag(holder);
        } else {
            holder = (RefundViewHolder) convertView.getTag();
        }
        bindRefundItem(holder, position);
        return convertView;
    }

    private void bindRefundItem(RefundViewHolder holder, int position) {
        final OrderRefund refund = mData.get(position);
        // TextUtils.isEmpty treats null and "" alike; either hides the whole pickup panel, and
        // mFetchExpressDesc is shown only alongside a status.
        if (!TextUtils.isEmpty(refund.mFetchExpressStatus)) {
            holder.fetchExpressDesc.setText(refund.mFetchExpressDesc);
            holder.fetchExpressStatus.setText(refund.mFetchExpressStatus);
            holder.shipmentContainer.setVisibility(View.VISIBLE);
        } else {
            holder.shipmentContainer.setVisibility(View.GONE);
        }
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(refund.mStatusDesc);
        // Set again on every bind, so a recycled row always opens the record it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the detail screen starts; mId and mOIId go in as the
                // "id" and "oiid" extras.
                trackRefundClick(refund.mId, refund.mFetchExpressStatus);
                Intent intent = new Intent(mContext, AfterSaleDetailActivity.class);
                intent.putExtra("id", refund.mId);
                intent.putExtra("oiid", refund.mOIId);
                ActivityLauncher2.startActivity(mContext, intent);
            }
        });
        // Third-party logins show a label and the creation time instead of the buyer's avatar and
        // nickname; each branch only makes its own views visible.
        if (BdLoginState.isThirdPartyType()) {
            holder.orderIdTips.setVisibility(View.VISIBLE);
            holder.tradeTimeText.setVisibility(View.VISIBLE);
            holder.orderIdTips.setText("申请时间：");
            // Multiplying by 1000L makes the product a long; e.g. 1,700,000,000 becomes
            // 1,700,000,000,000 without int overflow.
            holder.tradeTimeText.setText(DateUtils2.formatDateTime(refund.mCreateTime * 1000L));
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.nicknameText.setVisibility(View.VISIBLE);

            ImageLoader.with(mContext).load(refund.mAvatarImg)
                    .placeholder(R.drawable.ic_avatar_default)
                    .defaultPlaceholder().into(holder.avatar);
            holder.nicknameText.setText(refund.mNickName);
        }

        // Quantity prefixed with x, e.g. num 3 shows as "x3".
        holder.feeText.setText(String.format("x%d", refund.num));
        holder.titleText.setText(refund.mTitle);
        holder.descText.setText(refund.mSkuDesc);
        ImageLoader.with(mContext).load(refund.mImg).defaultPlaceholder().into(holder.productIcon);

        // The bar is hidden only when there is no refund amount and the status is none of 2, 3 or
        // 7. For example, mRefund 0 with status 3 still shows the bar, but with no amount, and
        // only the evaluate button can be visible.
        if (refund.mRefund == 0 && refund.mStatus != 2 && refund.mStatus != 3 && refund.mStatus != 7) {
            holder.bottomBar.setVisibility(View.GONE);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            if (refund.mRefund != 0) {
                holder.moneyCount.setVisibility(View.VISIBLE);
                holder.moneyTitle.setVisibility(View.VISIBLE);
                // The amount is divided by 100 and shown with two decimals, e.g. 1999 becomes
                // "￥19.99".
                holder.moneyCount.setText(String.format("￥%.2f", refund.mRefund / 100d));
            } else {
                holder.moneyCount.setVisibility(View.GONE);
                holder.moneyTitle.setVisibility(View.GONE);
            }

            // Each button's visibility is set in both branches because rows are recycled across
            // records with different statuses.
            if (refund.mStatus == 2) {
                holder.shipmentButton.setVisibility(View.VISIBLE);
            } else {
                holder.shipmentButton.setVisibility(View.GONE);
            }

            if (refund.mStatus == 7) {
                holder.confirmButton.setVisibility(View.VISIBLE);
                // Opens the same detail screen with the same extras as a row tap, but logs no
                // click event.
                holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AfterSaleDetailActivity.class);
                        intent.putExtra("id", refund.mId);
                        intent.putExtra("oiid", refund.mOIId);
                        ActivityLauncher2.startActivity(mContext, intent);
                    }
                });
            } else {
                holder.confirmButton.setVisibility(View.GONE);
            }

            if (refund.mShowRateButton) {
                holder.evaluateButton.setVisibility(View.VISIBLE);
            } else {
                holder.evaluateButton.setVisibility(View.GONE);

            }
        }
    }

    /**
     * A null or empty pickup status is sent as "-1", so the event always has a pickup_status
     * value.
     */
    private void trackRefundClick(int id, String status) {
        if (TextUtils.isEmpty(status)) {
            status = "-1";
        }
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", "售后列表页点击埋点");
        eventMap.put("orid", id);
        eventMap.put("pickup_status", status);
        EventTracker.getInstance().trackEvent("event_click", eventMap);

    }

    /**
     * Caches the row's child views so bindRefundItem can update them without looking them up
     * again.
     */
    private static class RefundViewHolder {
        View container;
        TextView statusText;
        TextView orderIdTips;
        TextView tradeTimeText;
        CircleImageView avatar;
        TextView nicknameText;
        ImageView productIcon;
        TextView shipmentButton;
        LinearLayout bottomBar;
        TextView feeText;
        TextView titleText;
        TextView descText;
        TextView totalNumText;
        TextView moneyTitle;
        TextView moneyCount;
        TextView confirmButton;
        TextView evaluateButton;
        FrameLayout shipmentContainer;
        TextView fetchExpressDesc;
        TextView fetchExpressStatus;

    }
}
