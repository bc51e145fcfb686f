/*
 * Runs a sort bar with composite, sales and price options. Each option's click updates the
 * selected states and the price arrow icon, records an analytics event and reports the resulting
 * sort key to CartSortItemSelectListener. The price option flips between ascending and descending
 * on each click. Choosing composite or sales resets it, so the next price click starts ascending.
 * selectSortKey drives the same path from code by performing the matching click.
 */
package com.valsaro.minebex.cart.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;

import java.util.HashMap;
import java.util.Map;

public class CartPromotionSortManager implements View.OnClickListener {

    private View containerView;
    private TextView compositeSortView, sellVolumeSortView, priceSortView;
    private View priceSortLayout;
    private ImageView priceSortIcon;
    private CartSortItemSelectListener sortListener;
    private String currentSortKey;
    /**
     * Order of the last price click; each price click flips it, so the default desc makes the
     * first price click produce price_asc.
     */
    private String priceSortOrder = "price_desc";

    public CartPromotionSortManager(View containerView, CartSortItemSelectListener sortListener) {
        this.containerView = containerView;
        this.sortListener = sortListener;
        bindViews();
    }

    private void bindViews() {
        // Returns early without a container, leaving every view unbound and no click listeners
        // set.
        if (containerView == null) return;
        compositeSortView = containerView.findViewById(R.id.tv_sort_composite);
        sellVolumeSortView = containerView.findViewById(R.id.tv_sort_sell_volume);
        priceSortView = containerView.findViewById(R.id.tv_sort_price);
        priceSortLayout = containerView.findViewById(R.id.ll_sort_price);
        priceSortIcon = containerView.findViewById(R.id.iv_sort_price);

        compositeSortView.setOnClickListener(this);
        sellVolumeSortView.setOnClickListener(this);
        priceSortLayout.setOnClickListener(this);
    }

    /**
     * 选择排序方式
     * @param sortKey 排序方式 hot-综合，sale_num-销量，price_asc/price_desc-价格
     */
    public void selectSortKey(String sortKey) {
        if (TextUtils.isEmpty(sortKey)) return;

        // Unknown keys match no case and change nothing.
        switch (sortKey) {
            case "hot":
                compositeSortView.performClick();
                break;
            case "sale_num":
                sellVolumeSortView.performClick();
                break;
            case "price_asc":
            case "price_desc":
                // Sets the opposite order because the click below flips it: for "price_asc",
                // priceSortOrder becomes price_desc and onClick then switches it to price_asc with
                // the ascending icon.
                priceSortOrder = "price_asc".equals(sortKey) ? "price_desc" : "price_asc";
                priceSortLayout.performClick();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == compositeSortView) {
            currentSortKey = "hot";
            compositeSortView.setSelected(true);
            sellVolumeSortView.setSelected(false);
            priceSortView.setSelected(false);
            priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_default);
            currentSortKey = "hot";
            priceSortOrder = "price_desc";
            trackSortClick("APP凑单页>排序>综合");
        } else if (v == sellVolumeSortView) {
            currentSortKey = "sale_num";
            compositeSortView.setSelected(false);
            sellVolumeSortView.setSelected(true);
            priceSortView.setSelected(false);
            priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_default);
            currentSortKey = "sale_num";
            priceSortOrder = "price_desc";
            trackSortClick("APP凑单页>排序>销量");
        } else if (v == priceSortLayout) {
            compositeSortView.setSelected(false);
            sellVolumeSortView.setSelected(false);
            priceSortView.setSelected(true);
            if ("price_desc".equals(priceSortOrder)) {
                priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_asc);
                priceSortOrder = "price_asc";
                currentSortKey = "price_asc";
            } else {
                priceSortIcon.setBackgroundResource(R.drawable.trade_ic_price_desc);
                priceSortOrder = "price_desc";
                currentSortKey = "price_desc";
            }
            trackSortClick("APP凑单页>排序>价格");
        }
        // Called after every branch; currentSortKey is null until one of the options has been
        // clicked.
        if (sortListener != null) {
            sortListener.onSortSelected(currentSortKey);
        }
    }

    private void trackSortClick(String eventName) {
        Map<String, String> ext = new HashMap<>();
        // Every sort event carries the gather-order route, whichever option was chosen.
        ext.put("router", "bd/trade/gather_order");
        EventTracker.getInstance().trackEvent(eventName, ext);
    }

    public interface CartSortItemSelectListener {
        void onSortSelected(String sortKey);
    }
}
