/*
 * Shows order list cells whose views come from a hot-plug engine's view-type indexer, each cell
 * class mapping to its own view type. The adapter keeps its own copy of the cells: setItems
 * replaces them and appendItems adds to the end. getView builds a view when none can be reused,
 * tags it with its type, and binds the cell through the BaseHolder stored as the view's default
 * tag. Any failure while building or binding swaps in a view built for ExceptionCell.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minebex.log.Logger;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.HBHotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewindexer.MapViewTypeIndexer;
import com.valsaro.minebex.order.hotpotui.viewholder.ExceptionCell;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ParamReporter;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    public static final String TAG = "OrderListAdapter";
    /**
     * The adapter's own list, never the caller's; setItems and appendItems copy into it.
     */
    private List<ItemCell> items = new ArrayList<>();
    private Activity activity;
    private final HBHotPlugEngine hotPlugManager;
    private MapViewTypeIndexer viewIndexer;

    public OrderListAdapter(Activity activity, HBHotPlugEngine hotPlugManager) {
        this.activity = activity;
        this.hotPlugManager = hotPlugManager;
        // Fetched once; every view-type, count and build call goes through this indexer.
        this.viewIndexer = (MapViewTypeIndexer) this.hotPlugManager.getService(MapViewTypeIndexer.class);
    }

    public void setItems(List<ItemCell> items) {
        // Clears before copying, so a null or empty argument leaves the list empty; it notifies in
        // every case.
        this.items.clear();
		if(items != null && items.size() > 0) {
			this.items.addAll(items);
		}
        this.notifyDataSetChanged();
    }

    public void appendItems(List<ItemCell> items) {
        // Null or empty input changes nothing and skips the redraw.
        if(items != null && items.size() > 0) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCell item = items.get(position);

        // 创建视图
        boolean createView = false;
        if (convertView == null) {
            createView = true;
        } else if (!Integer.valueOf(getItemViewType(position)).equals(convertView.getTag(R.id.tag_order_view_type))) {
            // recycled view has another type: report it and build a new one
            createView = true;
            // Sends client, channel and OS details with the report, then writes a debug log line.
            ParamReporter.create().put("clientInfo", DeviceUtils.getClientInfo()).put("channel", DeviceUtils.getChannel(activity)).put("os", DeviceUtils.getOsInfo(activity)).report();
            LogUtils.d(TAG, "convertView type error");
        }

		try {
			if (createView) {
				convertView = viewIndexer.buildView(item.getClass(), parent.getContext(), parent);
				// Stores the type as an Integer under its own key, separate from the default tag
				// that holds the holder, so the check above can compare it on reuse.
				convertView.setTag(R.id.tag_order_view_type, getItemViewType(position));
			}
			// 数据绑定
			BaseHolder holder = (BaseHolder) convertView.getTag();
			holder.bindData(item);
		}catch (Exception e){
			// The fallback view is not bound to the cell and carries no type tag, so if it is
			// recycled the check above builds a fresh view.
			convertView = buildExceptionView(e,parent);
		}
        return convertView;
    }

    private View buildExceptionView(Exception e, ViewGroup parent){
        ExceptionCell exceptionCell = new ExceptionCell();
        View view = viewIndexer.buildView(exceptionCell.getClass(),parent.getContext(),parent);
        // Logs only the exception message, under its own logger name.
        Logger.get("order_get_view_exception").info(e.getMessage());
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on the cell's runtime class, so all cells of one class share a view type.
        return viewIndexer.getViewType(items.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        // Every value getViewType returns must be below this count, as BaseAdapter requires view
        // types from 0 to getViewTypeCount minus 1.
        return viewIndexer.getCount();
    }
}
