/*
 * Feeds a ListView with rows built from a JSON array of item objects. setItems replaces the list,
 * stores the click listener and page key, and gives each new li_type string a view type number in
 * first-seen order. getView uses that number to decide between building a new row and rebinding a
 * recycled one. A new row is built from the registry's creator, styled and wrapped with an
 * AutumnViewBinder, which bindTree fills with the current item. setSections and appendSections
 * keep a separate sections array and a header table keyed by li_type.
 */
package com.minebex.android.hbautumn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.minebex.android.hbautumn.AutumnEngine;
import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.creator.IViewCreator;
import com.minebex.android.hbautumn.creator.factory.ViewCreatorRegistry;
import com.minebex.android.hbautumn.styles.StyleManager;
import com.minebex.android.hbautumn.viewholder.AutumnViewBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * AutumnEngine ListView 的Adapter
 */
public class AutumnListAdapter extends BaseAdapter {
    private Context context;
    private JsonArray items = new JsonArray();
    private JsonObject style;
    /**
     * Maps each li_type to a consecutive int from 0; setItems never clears it, so types from
     * earlier lists keep their numbers and getViewTypeCount only grows.
     */
    private Map<String,Integer> viewTypes = new HashMap<>();
    private AutumnEngine engine;
    private String pageKey;
    private AutumnEngine.OnJsClickListener clickListener;

    public AutumnListAdapter(Context context) {
        this.context = context;
    }

    public AutumnListAdapter(Context context, AutumnEngine engine) {
        this(context, engine, "");
    }

    public AutumnListAdapter(Context context, AutumnEngine engine, String pageKey) {
        this.context = context;
        this.engine = engine;
        this.pageKey = pageKey;
    }

    public void setStyle(JsonObject style) {
        this.style = style;
    }

    /**
     * A null array leaves the current items untouched; otherwise both branches end with items
     * holding exactly the elements of itemArr, in the same JsonArray instance.
     */
    public void setItems(final JsonArray itemArr, AutumnEngine.OnJsClickListener listener, String pageKey){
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
        for (JsonElement item : items) {
            JsonObject itemObject = item.getAsJsonObject();

            // Items without li_type get no view type here, so getItemViewType cannot look them up.
            if (!itemObject.has("li_type")) continue;

            String liType = itemObject.get("li_type").getAsString();
            if (!viewTypes.containsKey(liType)) {
                // The next number is the current map size; for li_types "a", "b", "a" this gives
                // a→0, b→1, and the second "a" reuses 0.
                int type = viewTypes.size();
                viewTypes.put(liType, type);
            }
        }
        notifyDataSetChanged();
    }

    private Map<String,Pair<Integer,String>> headers;
    private JsonArray sections;
    public void setSections(JsonArray array, Map<JsonObject,String> headerMap) {
        sections = array;
        if (sections == null) {
            sections = new JsonArray();
        }

        addHeaders(headerMap);
        notifyDataSetChanged();
    }

    public void appendSections(JsonArray array, Map<JsonObject,String> headerMap) {
        if (sections == null) {
            sections = new JsonArray();
        }
        sections.addAll(array);
        addHeaders(headerMap);
        notifyDataSetChanged();
    }

    private void addHeaders(Map<JsonObject,String> headerMap) {
        if (headerMap == null || headerMap.size() == 0) {
            return;
        }

        if (headers == null) {
            headers = new HashMap<>();
        }

        // New header types are numbered after the ones already stored; with two stored and new
        // types x and y, they get 2 and 3 in the header map's iteration order. A type already
        // present keeps its first header text, and every key object must contain li_type.
        int tempCounter = headers.size();
        for (Map.Entry<JsonObject,String> entry: headerMap.entrySet()) {
            String liType = entry.getKey().get("li_type").getAsString();
            if (!headers.containsKey(liType)) {
                headers.put(liType, new Pair<>(tempCounter, entry.getValue()));
                tempCounter++;
            }
        }

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public JsonObject getItemAt(int index) {
        return items.get(index).getAsJsonObject();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JsonObject current = getItemAt(position);
        int itemViewType = getItemViewType(position);
        // A row is rebuilt when there is nothing to recycle or the recycled row was built for
        // another li_type, because its view tree and binder match only the type they were created
        // for.
        if (convertView == null || itemViewType != (int)convertView.getTag(R.id.autumn_list_view_type)) {
            FrameLayout itemLayout = (FrameLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.hbautumn_view_lv_item, parent, false);
            IViewCreator creator = ViewCreatorRegistry.getInstance().getCreator(current);
            AutumnViewBinder holder = new AutumnViewBinder(context, style, clickListener, pageKey);
            View child = creator.createView(itemLayout, current, holder);
            // The shared style goes onto the created child before it joins the FrameLayout.
            StyleManager.applyStyles(child, style);
            itemLayout.addView(child);
            convertView = itemLayout;
            // Storing the binder and type as tags lets later calls reuse this row without
            // rebuilding the tree.
            convertView.setTag(R.id.autumn_viewholder, holder);
            convertView.setTag(R.id.autumn_list_view_type, itemViewType);
        }
        // New and recycled rows both pass through here, so bindTree runs on every getView call
        // with the item at this position.
        AutumnViewBinder holder = (AutumnViewBinder)convertView.getTag(R.id.autumn_viewholder);
        holder.bindTree(current);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        int size = viewTypes.size();
        // ListView needs at least one view type, so an adapter with no li_type yet reports 1.
        return size == 0 ? 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        JsonObject curJsonObject = getItemAt(position);
        String liType = curJsonObject.get("li_type").getAsString();
        // Numbers come from viewTypes, so they run 0 to size-1 and stay below getViewTypeCount.
        return viewTypes.get(liType);
    }
}
