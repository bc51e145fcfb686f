/*
 * A wrapping label container whose labels are built from CategoryInfo entries. getItemView
 * inflates one label per entry and shows the fold icon only for entries that can fold. It picks
 * the checked or unchecked text and background from defaultSelected. Each label's click passes its
 * CategoryInfo to onItemClickListener. That field is read when the click happens, so a listener
 * set after the labels are built still receives it.
 */
package com.valsaro.beishop.mine.collection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.valsaro.minebex.views.WrapLabelLayout;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.model.CategoryInfo;

/**
 * 商品排序标签容器
 *
 */

public class ProductSortViewLayout extends WrapLabelLayout<CategoryInfo> {

    public ProductSortViewLayout(Context context) {
        this(context, null);
    }

    public ProductSortViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSortViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For a null entry it returns an empty plain View instead of an inflated label.
     */
    @Override
    public View getItemView(final CategoryInfo data) {
        if (data == null) {
            return new View(getContext());
        }
        View view = inflate(getContext(), R.layout.layout_item_product_sort_view, null);
        CheckedTextView tvName = view.findViewById(R.id.ctv_name);
        CheckBox cbIcon = view.findViewById(R.id.cb_icon);
        LinearLayout llContainer = view.findViewById(R.id.ll_container);

        tvName.setText(data.name);
        if (data.isCanFold()) {
            cbIcon.setVisibility(VISIBLE);
        } else {
            cbIcon.setVisibility(GONE);
        }
        // The text's checked state and the background drawable are always set together, so a label
        // never shows one without the other.
        if (data.defaultSelected) {
            tvName.setChecked(true);
            llContainer.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_checked);
        } else {
            tvName.setChecked(false);
            llContainer.setBackgroundResource(R.drawable.shape_bg_collection_product_sort_uncheck);
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            }
        });
        return view;
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryInfo data);
    }
}
