/*
 * Shows a section title row by copying the TextHolder's value into its single TextView.
 */
package com.valsaro.beishop.store.manager.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.beishop.bdbase.view.RecyclerHolder;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.manager.request.ProductListResult;

public class StoreBrandTitleHolder extends RecyclerHolder<ProductListResult.TextHolder> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public StoreBrandTitleHolder(ViewGroup parent) {
        super(parent, R.layout.store_item_brand_title);
    }

    @Override
    public void bindData(ProductListResult.TextHolder textHolder) {
        // A null holder returns early and leaves whatever title the recycled view last showed.
        if (textHolder == null) {
            return;
        }
        mTvTitle.setText(textHolder.value);
    }
}
