/*
 * Inflates the divider layout as a list row and ignores its EmptyBrandModel: bindData does
 * nothing, so every divider row looks the same whatever data it receives.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.view.ViewGroup;

import com.valsaro.beishop.bdbase.view.RecyclerHolder;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.manager.request.ProductListResult;

public class DividerHolder extends RecyclerHolder<ProductListResult.EmptyBrandModel> {
    public DividerHolder(ViewGroup parent) {
        super(parent, R.layout.store_item_divider);
    }

    @Override
    public void bindData(ProductListResult.EmptyBrandModel data) {
    }
}
