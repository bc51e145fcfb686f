/*
 * Shows a section hint text. The whole row is hidden when there is no data or no text, and shown
 * again when text comes back.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

public class ProductTitleHolder extends RecyclerHolder<PostDetailResult.HintText> {

    public ProductTitleHolder(ViewGroup parent) {
        super(parent, R.layout.discovery_list_post_detail_product_title);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void bind(PostDetailResult.HintText data) {
        // Hiding itemView itself, not a child view, makes the entire row disappear for null data
        // or empty text.
        if (data == null || TextUtils.isEmpty(data.text)) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // The cast expects the root of the inflated layout to be a TextView.
        TextView textView = (TextView) itemView;
        // VISIBLE is set again because a recycled holder may have been hidden by an earlier empty
        // bind.
        itemView.setVisibility(View.VISIBLE);
        textView.setText(data.text);
    }
}
