/*
 * Renders an agent-service row. bindCell sets the title text and an optional title color, shows or
 * hides an icon that is sized from the cell and loaded by ImageLoader, and sets or clears a
 * container click that dispatches the cell's click event. Views are looked up once in
 * makeViewInternal and reused on every bind. For that reason, icon visibility and the click
 * listener are set in both branches, so a reused view does not keep a previous cell's state. The
 * nested factory creates the holder, builds its view and tags the view with it.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailAgentServiceCell;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdUtils;

public class OrderDetailAgentServiceViewHolder extends BaseHolder {
    private OrderDetailAgentServiceCell cell;

    private FrameLayout container;
    private TextView titleView;
    private ImageView iconView;

    public OrderDetailAgentServiceViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_detail_agent_service_view, parent, false);
        container = view.findViewById(R.id.order_detail_fl_container);
        titleView = view.findViewById(R.id.order_detail_title);
        iconView = view.findViewById(R.id.order_detail_icon);
        return view;
    }


    @Override
    protected boolean bindDataInternal(Object o) {
        // Any object that is not an ItemCell makes this cast throw ClassCastException.
        return bindCell((ItemCell) o);
    }

    protected boolean bindCell(ItemCell cell) {
        if (cell instanceof OrderDetailAgentServiceCell) {
            this.cell = (OrderDetailAgentServiceCell) cell;
            ViewUtils.setTextOrHide(titleView, this.cell.getTitle());

            // A null or empty color skips this block and leaves the title's text color as it was.
            String colorStr = this.cell.getTitleColor();
            if (!TextUtils.isEmpty(colorStr)) {
                // The color may come without its leading '#'
                if (colorStr.charAt(0) != '#') {
                    colorStr = "#" + colorStr;
                }
                // For example, "FF6600" becomes "#FF6600" before parsing. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, and nothing here catches
                // it.
                titleView.setTextColor(Color.parseColor(colorStr));
            }

            if (!TextUtils.isEmpty(this.cell.getIconUrl())) {
                iconView.setVisibility(View.VISIBLE);
                // A zero width or a zero height skips resizing, and the icon keeps its current
                // layout size.
                if (this.cell.getIconWidth() != 0 && this.cell.getIconHeight() != 0) {
                    ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                    if (lp == null) {
                        // A view with no layout params yet gets new ones with the converted width
                        // and height.
                        iconView.setLayoutParams(new ViewGroup.LayoutParams(BdUtils.halfToPx(this.cell.getIconWidth()), BdUtils.halfToPx(this.cell.getIconHeight())));
                    } else {
                        lp.width = BdUtils.halfToPx(this.cell.getIconWidth());
                        lp.height = BdUtils.halfToPx(this.cell.getIconHeight());
                        // Setting the params back, rather than only mutating them, makes the view
                        // request a new layout with the changed size.
                        iconView.setLayoutParams(lp);
                    }
                }
                // The default placeholder shows until the image from the URL has loaded into the
                // icon.
                ImageLoader.with(context)
                        .load(this.cell.getIconUrl())
                        .defaultPlaceholder()
                        .into(iconView);
            } else {
                // Without an icon URL, the icon is removed from the layout, not just made
                // invisible.
                iconView.setVisibility(View.GONE);
            }

            if (this.cell.isClickable()) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click event is read from the field at tap time, so the most recently
                        // bound cell's event is dispatched.
                        EventCenter.dispatch(context, OrderDetailAgentServiceViewHolder.this.cell.getClickEvent());
                    }
                });
            } else {
                // Clears any listener left on this reused view by an earlier clickable cell.
                container.setOnClickListener(null);
            }
        }
        // The result is false whether or not the cell matched.
        return false;
    }

    public static class OrderDetailAgentServiceFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderDetailAgentServiceViewHolder holder = new OrderDetailAgentServiceViewHolder(context);
            View v = holder.createView(parent);
            // The tag lets code that holds only the view get the holder through getTag.
            v.setTag(holder);
            return v;
        }
    }
}
