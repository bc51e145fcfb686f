/*
 * Shows an insurance row in the order detail with a title, a description, a "see more" link and a
 * right-side image. Only the link dispatches the cell's click event. The factory creates the
 * holder, gets its view through createView and tags the view with the holder. bindDataInternal
 * casts the item and calls bindCell, which fills the views for an OrderDetailInsuranceItemCell.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailInsuranceItemCell;

public class OrderDetailInsuranceViewHolder extends BaseHolder {

    private TextView titleView;
    private TextView descView;
    private TextView seeMoreView;
    private ImageView rightIconView;

    /**
     * Held so that bindCell can take a Context from it for the image loader.
     */
    private View rootView;

    private OrderDetailInsuranceItemCell cell;

    @Override
    protected boolean bindDataInternal(Object item) {
        // A non-ItemCell item throws ClassCastException here.
        return bindCell((ItemCell) item);
    }

    public OrderDetailInsuranceViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_back_money, parent, false);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        seeMoreView = rootView.findViewById(R.id.tv_see_more);
        rightIconView = rootView.findViewById(R.id.img_right_icon);
        return rootView;
    }

    /**
     * A null cell returns false at once. The matched path also returns false, so the result is the
     * same either way.
     */
    protected boolean bindCell(ItemCell iCell) {
        if (iCell == null) {
            return false;
        }
        if (iCell instanceof OrderDetailInsuranceItemCell) {
            cell = (OrderDetailInsuranceItemCell) iCell;

            // Each text view is checked for null before use, so a layout lacking one of these ids
            // skips that step instead of throwing; findViewById returns null for an id it does not
            // find.
            if (titleView != null) {
                titleView.setText(cell.getTextTitle());
            }

            if (descView != null) {
                descView.setText(cell.getTextDesc());
            }
            // 图片
            if (!TextUtils.isEmpty(cell.getArrowImage())) {
                // A load starts only for a non-empty image address. With an empty one,
                // rightIconView keeps whatever it showed before.
                ImageLoader.with(rootView.getContext()).load(cell.getArrowImage()).defaultPlaceholder().into(rightIconView);
            }

            if (seeMoreView != null) {
                seeMoreView.setText(cell.getRightTitle());
                // The listener reads the cell field at tap time, so a rebound holder dispatches
                // the newest cell's event.
                seeMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventCenter.dispatch(context, cell.getClickEvent());
                    }
                });
            }
        }

        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderDetailInsuranceViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
