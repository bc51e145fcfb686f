/*
 * Shows a travel package row with an image, a title and an optional description from an
 * OrderTravelPackageItemCell. makeViewInternal inflates the layout and caches the three views, and
 * bindCell fills them. The nested Factory tags each created view with its holder.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.makeramen.roundedimageview.RoundedImageView;

public class OrderTravelPackageHolder extends BaseHolder {
    private OrderTravelPackageItemCell cell;
    RoundedImageView iconView;
    TextView titleView;
    TextView descView;

    public OrderTravelPackageHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_travel,parent,false);
        iconView = view.findViewById(R.id.item_order_travel_icon);
        titleView = view.findViewById(R.id.item_order_travel_title);
        descView = view.findViewById(R.id.item_order_travel_desc);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object object) {
        return bindCell((ItemCell) object);
    }

    /**
     * Binds only an OrderTravelPackageItemCell and returns false in every case.
     */
    protected boolean bindCell(ItemCell object) {
        if (object instanceof OrderTravelPackageItemCell) {
            cell = (OrderTravelPackageItemCell) object;

            // Unlike the description, the image is loaded without an emptiness check. It uses
            // avatar_default_boy as the placeholder drawable.
            ImageLoader.with(context)
                    .load(cell.getLeftImg())
                    .placeholder(R.drawable.avatar_default_boy)
                    .into(iconView);

            titleView.setText(cell.getTitleText());

            // An empty description hides its view, so the row then shows only the image and title.
            if(!TextUtils.isEmpty(cell.getBottomText())){
                descView.setVisibility(View.VISIBLE);
                descView.setText(cell.getBottomText());
            }else{
                descView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Creates the holder, builds its view under parent and stores the holder as the view's tag.
     */
    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelPackageHolder holder = new OrderTravelPackageHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
