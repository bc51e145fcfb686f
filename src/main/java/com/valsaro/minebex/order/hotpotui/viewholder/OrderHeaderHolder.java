/*
 * Binds an order list header row from an OrderHeaderNewCell: shop name, time, order status, an
 * optional shop icon, an optional right arrow and a click action. makeViewInternal inflates the
 * layout and caches its child views in fields, and bindCell then fills those fields, so the view
 * must exist before any binding. Items of any other ItemCell type leave the row untouched, and
 * bindCell returns false in every case. The Factory pairs each created view with its holder
 * through the view tag.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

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
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderNewCell;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdUtils;

public class OrderHeaderHolder extends BaseHolder {
    private RelativeLayout container;
    private TextView nameText;
    private TextView timeText;
    private TextView statusText;
    private ImageView iconView;
    private ImageView arrowView;
    /**
     * The most recently bound cell; the click listener reads it when tapped, so a click uses
     * whatever cell is bound at that moment.
     */
    private OrderHeaderNewCell headerCell;

    @Override
    protected boolean bindDataInternal(Object contentView) {
        return bindCell((ItemCell) contentView);
    }

    public OrderHeaderHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_header_view, parent, false);
        container = view.findViewById(R.id.order_list_rl_header_container);
        nameText = view.findViewById(R.id.order_list_tv_name);
        timeText = view.findViewById(R.id.order_list_tv_time);
        statusText = view.findViewById(R.id.order_list_tv_order_status);
        iconView = view.findViewById(R.id.order_list_iv_icon);
        arrowView = view.findViewById(R.id.order_list_iv_end_arrow);
        return view;
    }

    protected boolean bindCell(ItemCell model) {
        if (model instanceof OrderHeaderNewCell) {
            headerCell = (OrderHeaderNewCell) model;

            ViewUtils.setTextOrHide(nameText, headerCell.getTitle());
            ViewUtils.setTextOrHide(timeText, headerCell.getTime());
            ViewUtils.setTextOrHide(statusText, headerCell.getOrderStatus());

            // The icon is shown only when an icon URL is present; otherwise it is set to GONE so
            // it takes no space.
            if (!TextUtils.isEmpty(headerCell.getIconUrl())) {
                iconView.setVisibility(View.VISIBLE);
                // The icon is resized only when both given dimensions are nonzero, and each one
                // goes through BdUtils.halfToPx; with either one zero, the layout's own size is
                // kept.
                if (headerCell.getShopIconWidth() != 0 && headerCell.getShopIconHeight() != 0) {
                    ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                    // A view without layout params gets a fresh set sized from the cell; otherwise
                    // the existing params are edited in place and reapplied so the new size takes
                    // effect.
                    if (iconParams == null) {
                        iconParams = new ViewGroup.LayoutParams(BdUtils.halfToPx(headerCell.getShopIconWidth()),
                                BdUtils.halfToPx(headerCell.getShopIconHeight()));
                        iconView.setLayoutParams(iconParams);
                    } else {
                        iconParams.width = BdUtils.halfToPx(headerCell.getShopIconWidth());
                        iconParams.height = BdUtils.halfToPx(headerCell.getShopIconHeight());
                        iconView.setLayoutParams(iconParams);
                    }
                }
                ImageLoader.with(context)
                        .load(headerCell.getIconUrl())
                        .iconStyle()
                        .into(iconView);
            } else {
                iconView.setVisibility(View.GONE);
            }

            if (headerCell.isClickable()) {
                // 头部点击事件
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventCenter.dispatch(context, headerCell.getClickEvent());
                    }
                });
            } else {
                // Clearing the listener matters when the holder is rebound: a view last bound to a
                // clickable header would otherwise stay tappable and dispatch the current cell's
                // event even though that cell is not clickable.
                container.setOnClickListener(null);
            }

            // The arrow needs both a URL and no hide flag; either condition alone hides it.
            if (headerCell.hideRightArrow() || TextUtils.isEmpty(headerCell.getRightArrowUrl())) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
                ImageLoader.with(context)
                        .load(headerCell.getRightArrowUrl())
                        .iconStyle()
                        .into(arrowView);
            }

        }
        return false;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseHolder holder = new OrderHeaderHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
