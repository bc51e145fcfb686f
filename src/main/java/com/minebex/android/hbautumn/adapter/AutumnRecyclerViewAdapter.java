/*
 * Feeds a RecyclerView from a JSON array, with one view type per distinct li_type. setItems
 * replaces the items and stores the first item seen for each new li_type in itemsByType.
 * onCreateViewHolder builds a type's view tree from that sample item. onBindViewHolder binds each
 * position's own item through the holder's AutumnViewBinder. Style, click listener and page key
 * are read when a holder is created, so holders built earlier keep the values set at their
 * creation.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.creator.IViewCreator;
import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.styles.StyleManager;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.facebook.yoga.android.YogaLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AutumnRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private JsonArray items = new JsonArray();
    /**
     * li_type to view type number, assigned 0, 1, 2… in first-seen order and never cleared.
     */
    private Map<String, Integer> viewTypes = new HashMap<>();
    /**
     * First item of each view type; it decides the layout of every holder of that type, even after
     * later setItems calls.
     */
    private Map<Integer, JsonObject> itemsByType = new HashMap<>();
    private JsonObject style;
    private String pageKey;
    private AutumnEngine.OnJsClickListener clickListener;

    /**
     * 控制绑定
     * @param viewHolder content viewHolder
     * @param i          position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((RecyclerItemHolder)viewHolder, i);
    }

    /**
     * 控制创建viewHolder时的UI
     * @param viewGroup viewGroup
     * @param viewType  viewType
     * @return RecyclerView.ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public AutumnRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置items
     * @param itemArr JsonArray
     */
    public void setItems(JsonArray itemArr, AutumnEngine.OnJsClickListener listener, String pageKey){
        // A null array keeps the current items; otherwise items ends up holding exactly itemArr's
        // elements.
        if (itemArr == null) return;
        if (items.size() == 0) {
            items.addAll(itemArr);
        } else {
            Iterator<JsonElement> iterator = items.iterator();
            while(iterator.hasNext()){
                iterator.next();
                iterator.remove();
            }
            items.addAll(itemArr);
        }
        this.clickListener = listener;
        this.pageKey = pageKey;
        for (JsonElement ele: items) {
            JsonObject item = ele.getAsJsonObject();
            // Items lacking li_type register no type here, so getItemViewType cannot map them.
            if (!item.has("li_type")) continue;
            String liType = item.get("li_type").getAsString();
            if (!viewTypes.containsKey(liType)) {
                int type = viewTypes.size();
                viewTypes.put(liType, type);
                // Only the first item of a new type is stored; later items of the same li_type
                // reuse its sample.
                itemsByType.put(type, item);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 设置样式
     * @param style JsonObject
     */
    public void setStyle(@Nullable JsonObject style) {
        this.style = style;
    }

    /**
     * 创建模版的holder
     * @param parent    container
     * @param viewType  list item type
     * @return RecyclerItemHolder
     */
    public RecyclerItemHolder createHolder(@NonNull ViewGroup parent, int viewType){
        RecyclerItemHolder holder = new RecyclerItemHolder(parent);
        // viewType comes from getItemViewType, so it is always a key that setItems put into
        // itemsByType.
        JsonObject item = itemsByType.get(viewType);
        IViewCreator creator = ViewCreatorRegistry.getInstance().getCreator(item);
        AutumnViewBinder viewBinder = new AutumnViewBinder(
                context, style, clickListener, pageKey);
        View view = creator.createView(holder.container, item, viewBinder);
        StyleManager.applyStyles(view, style);
        holder.container.addView(view);
        holder.binder = viewBinder;
        return holder;
    }

    /**
     * 绑定数据
     * @param holder RecyclerItemHolder
     * @param index  data index
     */
    public void bindHolder(RecyclerItemHolder holder, int index){
        JsonObject item = getItemAt(index);
        // The binder built in createHolder is reused for each position this holder later shows.
        holder.binder.bindTree(item);
    }

    @Override
    public int getItemViewType(int position) {
        JsonObject curJsonObject = getItemAt(position);
        String liType = curJsonObject.get("li_type").getAsString();
        return viewTypes.get(liType);
    }

    private JsonObject getItemAt(int index) {
        return items.get(index).getAsJsonObject();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RecyclerItemHolder extends RecyclerView.ViewHolder {
        YogaLayout container;
        AutumnViewBinder binder;

        public RecyclerItemHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.hbautumn_view_rv_item, parent,false));
            // Created views go into this YogaLayout inside the inflated row layout.
            container = itemView.findViewById(R.id.template_autumn_item_container);
        }
    }
}
