/*
 * Lists service types in a ListView, each row showing a name, description and icon. When a row is
 * tapped, the chosen type's id goes to an OnSelectItemListener. Data lives in the base adapter's
 * mData. setItems replaces it with the caller's list, and getServiceType reads from it with a cast
 * to ServiceTypeData, so every element must be of that type.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.ListBaseAdapter;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

public class ServiceTypeAdapter extends ListBaseAdapter {

    private OnSelectItemListener listener;

    public ServiceTypeAdapter(Activity context, OnSelectItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setItems(List items) {
        // Keeps the caller's list itself rather than a copy, then redraws.
        this.mData = items;
        notifyDataSetChanged();
    }

    @Override
    public void reset() {
        super.reset();
        // The base reset is followed by a redraw so the list reflects it at once.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getServiceType(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ServiceTypeData getServiceType(int position){
        // Throws ClassCastException if an element is not a ServiceTypeData.
        return (ServiceTypeData) mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ServiceTypeViewHolder holder;
        // The item is fetched before the view is resolved; its fields feed the text, icon and
        // click handler below.
        final ServiceTypeData column = getServiceType(position);

        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row keeps its layout
            // params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aftersale_item_service_type_view, parent, false);
            holder = new ServiceTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceTypeViewHolder) convertView.getTag();
        }

        holder.titleText.setText(column.name);
        holder.descText.setText(column.desc);

        ImageLoader.with(mContext).load(column.icon).into(holder.iconView);

        // item点击事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; it receives the item's id, not its position.
                if(listener != null){
                    listener.onItemSelect(column.id);
                }
            }
        });

        return convertView;
    }

    private static class ServiceTypeViewHolder {
        public RelativeLayout container;
        public TextView titleText;
        public TextView descText;
        public ImageView iconView;

        public ServiceTypeViewHolder(View view) {
            container = view.findViewById(R.id.service_type_item_container);
            titleText = view.findViewById(R.id.service_type_item_title);
            descText = view.findViewById(R.id.service_type_item_title_desc);
            iconView = view.findViewById(R.id.service_type_item_icon);
        }

    }

    /**
     * Receives the id of the tapped ServiceTypeData.
     */
    public interface OnSelectItemListener {
        void onItemSelect(int refundMode);
    }

}
