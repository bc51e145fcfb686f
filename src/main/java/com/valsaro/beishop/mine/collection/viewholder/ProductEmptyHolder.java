/*
 * Shows the empty state of the product list: a hint, and a button whose text and destination come
 * from EmptyPageInfo. create inflates the layout against the parent without attaching it, as
 * RecyclerView requires. The constructor looks up both text views once. A button tap opens
 * info.target through HBRouter and records an event_click event.
 */
package com.valsaro.beishop.mine.collection.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.EmptyPageInfo;

import java.util.HashMap;
import java.util.Map;

public class ProductEmptyHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView actionButton;

    public ProductEmptyHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        actionButton = itemView.findViewById(R.id.tv_btn);
    }

    public static ProductEmptyHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_collect_product_empty, parent, false);
        return new ProductEmptyHolder(view);
    }

    /**
     * The listener captures this call's context and info; binding again replaces it.
     */
    public void bind(Context context,EmptyPageInfo info) {
        titleView.setText(info.hint);
        actionButton.setText(info.targetTitle);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context,info.target);
                trackClick("APP收藏_商品列表为空_逛今日特卖");
            }
        });
    }

    /**
     * Sends e_name with the given name and a fixed tab value under the event_click key.
     */
    private void trackClick(String eventName) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("e_name", eventName);
        eventMap.put("tab", "商品");
        EventTracker.getInstance().trackEvent("event_click", eventMap);
    }
}
