/*
 * Renders each C2COrder as one row of the order list. A recycled row view is reused when one is
 * available, and the child views are looked up on it each time. The image, order id, fee, time and
 * status are then filled in from the order. Id, time and status are written only when their text
 * is non-empty, and the time is shown only if mOrderGmt parses as a number.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewFinder;

import java.util.List;

/**
 * 订单列表 Adapter
 */
public class OrderAdapter extends ListBaseAdapter<C2COrder> {

    public OrderAdapter(Activity context, List<C2COrder> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated only when no recycled row is offered. attachToRoot is false because the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c2c_item_order, parent, false);
        }
        // Child views are looked up on every call, whether the row is new or recycled, so each row
        // shows the order at its current position.
        ImageView imageView = ViewFinder.findViewCached(convertView, R.id.img_order_icon);
        TextView orderId = ViewFinder.findViewCached(convertView, R.id.tv_order_id);
        TextView orderPrice = ViewFinder.findViewCached(convertView, R.id.tv_order_fee);
        TextView orderTime = ViewFinder.findViewCached(convertView, R.id.tv_order_time);
        TextView orderStatus = ViewFinder.findViewCached(convertView, R.id.tv_order_status);
        C2COrder order = (C2COrder) getItem(position);
        if (order != null) {
            ImageLoader.with(mContext).load(order.mImg).defaultPlaceholder().into(imageView);
            if(!TextUtils.isEmpty(order.mOrderId)){
                orderId.setText(order.mOrderId);
            }
            orderPrice.setText("￥" + DisplayUtils.formatPrice(order.mTotalFee, 100));

            if (!TextUtils.isEmpty(order.mOrderGmt)) {
                try {
                    // A non-numeric mOrderGmt throws inside the try block and is caught, leaving
                    // the time field unchanged.
                    orderTime.setText(DateUtils2.formatTime(Long.parseLong(order.mOrderGmt)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!TextUtils.isEmpty(order.mStatus)){
                orderStatus.setText(order.mStatus);
            }
        }
        return convertView;
    }
}
