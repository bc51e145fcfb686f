/*
 * Base for paged product adapters, adding two reserved view type values and a helper that attaches
 * a click listener only to a visible view.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.home.home.model.HomeNewProductModel;

import java.util.List;

public abstract class BaseGoodProductAdapter extends PageRecyclerViewAdapter<HomeNewProductModel.ItemsBean> {
    /**
     * Header and footer take the two lowest int values, so they stay apart from small non-negative
     * item types.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = TYPE_HEADER + 1;

    public BaseGoodProductAdapter(Context context, List<HomeNewProductModel.ItemsBean> list) {
        super(context, list);
    }

    protected void setClickListener(View view, View.OnClickListener clickListener) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setOnClickListener(clickListener);
        }
    }
}
