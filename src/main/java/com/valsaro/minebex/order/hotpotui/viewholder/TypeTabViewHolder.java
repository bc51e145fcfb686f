/*
 * Draws a horizontal strip of order-type tabs and reports taps on the EventBus. bindTabs takes the
 * tab list from an OrderTypeTabCell and hands it to a fresh TypeTabAdapter, which inflates one
 * CheckedTextView item per tab through TypeTabItemViewHolder. A tap changes no checked state here;
 * it only posts a "BDOrderListBalance" MessageEvent carrying the tab's sub source. The selection
 * shown therefore changes only when a later bind supplies updated mChecked flags.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderTypeTabCell;
import com.valsaro.beishop.bdbase.event.MessageEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeTabViewHolder extends BaseHolder {

    private OrderTypeTabCell tabCell;

    private RecyclerView tabList;

    public TypeTabViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_type_tab, parent, false);
        tabList = (RecyclerView) view.findViewById(R.id.rv_tb_list);
        return view;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindTabs((ItemCell) data);
    }

    /**
     * Every bind installs a new layout manager and adapter, so the strip is rebuilt from scratch
     * rather than updated. A non-matching cell leaves the previous tabs, and the method returns
     * false in all cases.
     */
    protected boolean bindTabs(ItemCell cell) {
        if (cell instanceof OrderTypeTabCell) {
            tabCell = (OrderTypeTabCell) cell;
            List<OrderTypeTabCell.OrderTypeTab> tabTitles = tabCell.getTabTitles();
            tabList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            TypeTabAdapter adapter = new TypeTabAdapter(context, tabTitles);
            tabList.setAdapter(adapter);
        }
        return false;
    }

    public static class TypeTabViewHolderFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            TypeTabViewHolder viewHolder = new TypeTabViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }

    private static class TypeTabAdapter extends RecyclerView.Adapter {

        private Context context;
        /**
         * The adapter keeps the list it was given, and getItemCount and onBindViewHolder read it
         * by position, so the list's size fixes the number of tabs.
         */
        private List<OrderTypeTabCell.OrderTypeTab> tabTitles;

        TypeTabAdapter(Context context, List<OrderTypeTabCell.OrderTypeTab> tabTitles) {
            this.context = context;
            this.tabTitles = tabTitles;
        }

        @NonNull
        @Override
        public TypeTabItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_list_type_tab_item, parent, false);
            return new TypeTabViewHolder.TypeTabItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            TypeTabViewHolder.TypeTabItemViewHolder viewHolder = (TypeTabViewHolder.TypeTabItemViewHolder) holder;
            final OrderTypeTabCell.OrderTypeTab tab = tabTitles.get(position);
            viewHolder.titleView.setText(tab.mTitle);
            viewHolder.titleView.setChecked(tab.mChecked);
            // The checked tab gets white text and every other tab gets color_888888, matching the
            // checked state set just before.
            viewHolder.titleView.setTextColor(tab.mChecked ?
                    context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_888888));
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payload is a JSON object of the form {"sub_source": mSubSource}. If put
                    // fails, the exception is only printed and the event still goes out with
                    // whatever the object holds.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("sub_source", tab.mSubSource);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MessageEvent event = new MessageEvent("BDOrderListBalance", param);
                    // Posted on the default EventBus instance, so any subscriber registered there
                    // for MessageEvent receives it.
                    EventBus.getDefault().post(event);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tabTitles.size();
        }
    }

    static class TypeTabItemViewHolder extends RecyclerView.ViewHolder{
        CheckedTextView titleView;

        TypeTabItemViewHolder(View itemView) {
            super(itemView);
            titleView = (CheckedTextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
