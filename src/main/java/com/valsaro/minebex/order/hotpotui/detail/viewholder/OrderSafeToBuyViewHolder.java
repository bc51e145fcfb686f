/*
 * Draws an order detail entry row with a title, an optional left icon sized from server values and
 * an optional right arrow image. A tap on the row dispatches the cell's click event. The Factory
 * inflates the row and tags it with its holder. Binding an OrderSafeToBuyCell fills the row and
 * installs the listener, so makeViewInternal must have run first.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSafeToBuyCell;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 订单详情 安心购二级页面入口
 */

public class OrderSafeToBuyViewHolder extends BaseHolder {

    TextView titleView;

    ImageView arrowView;

    ImageView bearIconView;

    private View safeToBuyView;

    /**
     * Cell from the latest bind; the click listener reads this field when tapped.
     */
    private OrderSafeToBuyCell safeToBuyCell;

    public OrderSafeToBuyViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_safe_to_buy_item, parent, false);
        titleView = (TextView) view.findViewById(R.id.tv_left_title);
        bearIconView = (ImageView) view.findViewById(R.id.img_minebex_bear);
        arrowView = (ImageView) view.findViewById(R.id.iv_right_arrow);
        safeToBuyView = view.findViewById(R.id.rl_safe_to_buy);
        return view;
    }

    protected boolean bindSafeToBuyCell(ItemCell cell) {
        if (cell instanceof OrderSafeToBuyCell) {
            safeToBuyCell = (OrderSafeToBuyCell) cell;
            titleView.setText(safeToBuyCell.getLeftText());
            IconPromotion leftIcon = safeToBuyCell.getLeftIcon();
            // The left icon loads only when the cell has one with a non-empty URL. Otherwise
            // bearIconView keeps the image it showed before, or the layout default.
            if (leftIcon != null && !TextUtils.isEmpty(leftIcon.mIcon)) {

                // Size is overridden only when both dimensions are non-zero; a zero in either
                // keeps the current params. The cast requires the icon's parent to be a
                // RelativeLayout.
                if (leftIcon.mIconWidth != 0 && leftIcon.mIconHeight != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bearIconView.getLayoutParams();
                    // Both dimensions go through BdUtils.halfToPx, not a dp conversion.
                    params.width = BdUtils.halfToPx(leftIcon.mIconWidth);
                    params.height = BdUtils.halfToPx(leftIcon.mIconHeight);
                    bearIconView.setLayoutParams(params);
                }
                ImageLoader.with(context).load(leftIcon.mIcon).into(bearIconView);

            }
            // The right arrow image is replaced only when the cell gives a URL; otherwise the
            // previous or default image remains.
            if (!TextUtils.isEmpty(safeToBuyCell.getRightIcon())) {
                ImageLoader.with(context).load(safeToBuyCell.getRightIcon()).into(arrowView);
            }
            // The listener is installed again on each bind and reads safeToBuyCell at tap time, so
            // it dispatches the click event of the most recently bound cell.
            safeToBuyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, safeToBuyCell.getClickEvent());
                }
            });
        }
        // Returns false in every case, whether or not the cell matched.
        return false;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindSafeToBuyCell((ItemCell) data);
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderSafeToBuyViewHolder hvh = new OrderSafeToBuyViewHolder(context);
            View view = hvh.createView(parent);
            // The row is tagged with its holder so that code holding only the view can reach the
            // holder through getTag().
            view.setTag(hvh);
            return view;
        }
    }
}
