package com.valsaro.beishop.discovery.detail.holder;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.valsaro.beishop.discovery.R;
import com.valsaro.beishop.discovery.detail.model.PostDetailResult;

/**
 * A blank gap in the post detail list: its height is the style's value in pixels and its
 * background the style's colour resource.
 */
public class BlankLineHolder extends RecyclerHolder<PostDetailResult.ColorStyle> {

    public BlankLineHolder(ViewGroup parent) {
        super(parent, R.layout.disc_detail_blank_line);
    }

    @Override
    public void bind(PostDetailResult.ColorStyle data) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = data.value;
        itemView.setLayoutParams(params);
        itemView.setBackgroundColor(ContextCompat.getColor(getContext(), data.colorResId));
    }
}
