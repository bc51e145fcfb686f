/*
 * Abstract base for search-result row holders. Each subclass finds its views in initViews and
 * fills them in bind, which takes an untyped item that the subclass checks itself. bindPrice is
 * shared price styling: it picks the price colour from the item's start time, then hands
 * commission and prices to the price view.
 */
package com.valsaro.beishop.home.search.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.beishop.bdbase.view.VipPriceCommissionView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchResultItem;

public abstract class BaseSearchResultViewHolder extends RecyclerView.ViewHolder {
    protected static final float DEFAULT_TEXT_SIZE = 9f;

    public BaseRecyclerViewAdapter adapter;

    public BaseSearchResultViewHolder(View itemView) {
        super(itemView);
    }

    public BaseSearchResultViewHolder(View itemView, BaseRecyclerViewAdapter adapter) {
        this(itemView);
        this.adapter = adapter;
    }

    abstract public void initViews();

    abstract public void bind(int position, Object data);

    /**
     * Does nothing if either argument is null. An item whose mGmtBegin is still in the future gets
     * the green colour, and any other item gets colorAccent. The colour is set before
     * handleCommission and handlePrice run.
     */
    void bindPrice(VipPriceCommissionView priceCommissionView, SearchResultItem item) {
        if (priceCommissionView == null || item == null) {
            return;
        }

        int pinToneGreen = R.color.colorAccent;
        if (DateUtils2.isAfterNow(item.mGmtBegin)) {
            pinToneGreen = R.color.color_1EAE44;
        }
        if (priceCommissionView.getPriceTextView() != null) {
            priceCommissionView.getPriceTextView().setTextColor(AppGlobals.getApplication().getResources().getColor(pinToneGreen));
        }

        priceCommissionView.handleCommission(item.mCommissionInfo);
        priceCommissionView.handlePrice(item.mShopKeeperPrice, item.mPrice);
    }

}
