/*
 * Drives a sort bar inside a given view with three tabs (composite, sales volume and price) and
 * reports the chosen sort key to a listener. Each tab click sets the tabs' selected states,
 * updates the price arrow icon, logs a click event and calls onSortSelected. The price tab toggles
 * between descending and ascending order. selectSort turns a sort key into a simulated click, so a
 * chosen sort takes the same path as a tap.
 */
package com.valsaro.beishop.mine.coupon;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.R;

public class CartPromotionSortManager implements View.OnClickListener {

    private CartSortItemSelectListener listener;
    /**
     * The last key sent to the listener; it is null until the first click.
     */
    private String selectedSort;
    private TextView compositeTab;
    private TextView sellVolumeTab;
    private TextView priceTab;
    /**
     * Price direction state: it starts descending, so the first price click switches to ascending,
     * and choosing composite or sales resets it to descending.
     */
    private String priceSort = "price_desc";
    private View priceLayout;
    private ImageView priceIcon;
    private View view;

    public interface CartSortItemSelectListener{
        void onSortSelected(String sort);
    }

    public CartPromotionSortManager(View view, CartSortItemSelectListener listener) {
        this.view = view;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // A null view leaves every child view field null.
        if (view == null) return;
        compositeTab = (TextView) view.findViewById(R.id.tv_sort_composite);
        sellVolumeTab = (TextView) view.findViewById(R.id.tv_sort_sell_volume);
        priceTab = (TextView) view.findViewById(R.id.tv_sort_price);
        priceLayout = view.findViewById(R.id.ll_sort_price);
        priceIcon = (ImageView) view.findViewById(R.id.iv_sort_price);
        compositeTab.setOnClickListener(this);
        sellVolumeTab.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
    }

    /**
     * sort options: hot 综合
     *          sale_num销量
     *          price_asc 价格升序
     *          price_desc 价格降序
     */
    public void selectSort(String sort) {
        if (TextUtils.isEmpty(sort)) return;
        // Keys are mapped to an index and then to a click; unknown keys keep -1 and do nothing,
        // e.g. "sale_num" gives 1, which clicks the sales tab.
        int selectIndex = -1;
        switch (sort){
            case "hot":
                selectIndex = 0;
                break;
            case "sale_num":
                selectIndex = 1;
                break;
            case "price_asc":
                selectIndex = 2;
                break;
            case "price_desc":
                selectIndex = 3;
                break;
            default:
                break;
        }

        switch (selectIndex){
            case 0:
                compositeTab.performClick();
                break;
            case 1:
                sellVolumeTab.performClick();
                break;
            case 2:
            // Both price keys perform the same click, which flips from priceSort's current value,
            // so the result depends on prior state; from the initial descending state,
            // selectSort("price_asc") ends at price_asc.
            case 3:
                priceLayout.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields found in initViews.
        if (v == compositeTab) {
            selectedSort = "hot";
            compositeTab.setSelected(true);
            sellVolumeTab.setSelected(false);
            priceTab.setSelected(false);
            priceIcon.setBackgroundResource(R.drawable.trade_ic_price_default);
            selectedSort = "hot";
            priceSort = "price_desc";
            trackEvent("APP券商品聚合页_综合排序点击");

        } else if (v == sellVolumeTab) {
            selectedSort = "sale_num";
            compositeTab.setSelected(false);
            sellVolumeTab.setSelected(true);
            priceTab.setSelected(false);
            priceIcon.setBackgroundResource(R.drawable.trade_ic_price_default);
            selectedSort = "sale_num";
            priceSort = "price_desc";
            trackEvent("APP券商品聚合页_销量排序点击");

        } else if (v == priceLayout) {
            compositeTab.setSelected(false);
            sellVolumeTab.setSelected(false);
            priceTab.setSelected(true);
            if ("price_desc".equals(priceSort)) {
                // 当前是降序，则切换为升序排序
                priceIcon.setBackgroundResource(R.drawable.trade_ic_price_asc);
                priceSort = "price_asc";
                selectedSort = "price_asc";
            } else {
                priceIcon.setBackgroundResource(R.drawable.trade_ic_price_desc);
                priceSort = "price_desc";
                selectedSort = "price_desc";

            }
            trackEvent("APP券商品聚合页_价格排序点击");
        }
        // The listener is optional; with none set, the tab states and icon still change.
        if (listener != null) {
            listener.onSortSelected(selectedSort);
        }
    }

    private void trackEvent(String eventName){
        // The event is passed as a key/value array with e_name as the key.
        BdUtils.trackClickEvent(new Object[]{"e_name", eventName});
    }
}
