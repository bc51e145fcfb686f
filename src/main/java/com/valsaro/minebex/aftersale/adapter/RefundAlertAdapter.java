/*
 * Binds a list of refund alert models to list rows, each row showing a title and a description. A
 * recycled row reuses the holder kept in its view tag, so the two text views are looked up once
 * per inflated row.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.model.RefundAlertModel;
import com.valsaro.minebex.corebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class RefundAlertAdapter extends BaseAdapter {

    private Context context;
    private List<RefundAlertModel> refundAlerts;

    public RefundAlertAdapter(Context context, List<RefundAlertModel> refundAlertModels) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (refundAlertModels != null) {
            refundAlerts = refundAlertModels;
        } else {
            refundAlerts = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return refundAlerts.size();
    }

    @Override
    public Object getItem(int position) {
        return refundAlerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder. A recycled convertView already carries one in
        // its tag, which is read back below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_alert, parent, false);
            ViewHolder2 holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        }

        RefundAlertModel refundAlertModel = refundAlerts.get(position);
        ViewHolder2 holder = (ViewHolder2) convertView.getTag();
        holder.titleView.setText(refundAlertModel.title);
        holder.descView.setText(refundAlertModel.desc);

        return convertView;
    }

    /**
     * Caches the title and description views of one inflated row.
     */
    private static class ViewHolder2 {

        public TextView titleView;
        public TextView descView;

        public ViewHolder2(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
