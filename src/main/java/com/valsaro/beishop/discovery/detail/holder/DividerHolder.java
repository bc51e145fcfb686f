package com.valsaro.beishop.discovery.detail.holder;

import android.view.ViewGroup;

import com.valsaro.beishop.discovery.R;

/**
 * A thin divider line between sections of the post detail list; it shows no data.
 */
public class DividerHolder extends RecyclerHolder<Object> {

    public DividerHolder(ViewGroup parent) {
        super(parent, R.layout.disc_detail_divider);
    }

    @Override
    public void bind(Object data) {
    }
}
