/*
 * Draws a thin horizontal divider between refund items: a white vertical LinearLayout holding one
 * ImageView filled with the bg_divider color. The line spans the full width and is 0.5dp high, as
 * converted by CommonUtils.dpToPx. It carries no data, so setItemCell does nothing.
 * ItemDividerViewFactory creates instances and tags each with its BaseView.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 展示每一项Item之间的分隔线
 */

public class RefundItemDividerView extends LinearLayout implements BaseView {

    public RefundItemDividerView(Context context) {
        this(context, null);
    }

    public RefundItemDividerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundItemDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        ImageView dividerView = new ImageView(getContext());
        dividerView.setBackgroundResource(R.color.bg_divider);
        // The height is computed once, at construction, from the view's context. The width follows
        // the parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(getContext(), 0.5f));

        addView(dividerView, params);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Divider cells carry nothing to show, so any cell, including null, is accepted and ignored.
     */
    @Override
    public void setItemCell(ItemCell baseCell) {

    }

    public static class ItemDividerViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new RefundItemDividerView(context);
            View convertView = view.getView();
            convertView.setTag(R.id.tag_refund_view, view);
            return convertView;
        }
    }
}
