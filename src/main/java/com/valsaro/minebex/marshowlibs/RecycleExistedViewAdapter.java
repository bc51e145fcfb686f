/*
 * Fills a ViewGroup with one child per data item and reuses existing ViewHolders across refreshes
 * instead of inflating new views. refreshViews first detaches all children and marks every holder
 * with recycleFlag. It then rebinds holders in order for as many items as they cover and creates
 * holders for any remaining items. Holders still inactive at the end are dropped. Subclasses
 * supply creation and binding.
 */
package com.valsaro.minebex.marshowlibs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describe : viewgroup 中的view 会先缓存起来，刷新的时候，回收所有holder 再通过onbindviewholder 重新绑定数据。
 */
public abstract class RecycleExistedViewAdapter<T> {

    /**
     * May be null; getDataCount treats null as zero items.
     */
    protected List<T> data;
    protected ArrayList<ViewHolder> viewHolders = new ArrayList<>();

    /**
     * Value given to every holder's active flag at the start of a refresh; while it is false,
     * holders not reused are discarded.
     */
    protected boolean recycleFlag = false;
    protected boolean visibleFlag = true;

    protected Context context;
    protected ViewGroup parent;


    /**
     * refreshViews runs here, so the subclass's onCreateViewHolder and onBindViewHolder are called
     * before the subclass's own field initialisers have run.
     */
    public RecycleExistedViewAdapter(List<T> data, ViewGroup parent) {
        this.data = data;
        this.parent = parent;
        context = parent.getContext();

        refreshViews();
    }

    public void clearData(){
        if (Conditions.isNotEmpty(data)) {
            data.clear();
        }
    }
    public void addData(List<T> data){
        if (this.data != null) {
            this.data.addAll(data);
        } else {
            // Only a null list is replaced; a null argument throws from addAll.
            this.data = new ArrayList<>();
            this.data.addAll(data);
        }
    }

    public void refreshViews() {
        if (Conditions.isNull(parent)) {
            return;
        }

        // 删除所有 parent 当中的 views
        parent.removeAllViews();
        // 回收所有集合中的holder
        markHoldersInactive();
        // With no data the views are removed, but the holder list is left as is.
        int dataCount = getDataCount();
        if (0 == dataCount) {
            return;
        }
        // Returns how many leading holders were rebound, which is the smaller of the item count
        // and the holder count.
        int index = recyclerActiveViews(dataCount);
        if (index == dataCount) {
            // Surplus holders are pruned here: with five holders and three items, the last two
            // keep active equal to recycleFlag and go when it is false.
            removeInactiveHolders();
            return;
        }
        // Each item beyond the existing holders gets a new holder; the position is passed where
        // onCreateViewHolder expects a view type.
        addViewsFrom(index);
        removeInactiveHolders();
    }

    private void removeInactiveHolders() {
        Iterator<RecycleExistedViewAdapter.ViewHolder> it = viewHolders.iterator();
        while (it.hasNext()) {
            RecycleExistedViewAdapter.ViewHolder item = it.next();
            if (!item.active) {
                it.remove();
            }
        }
    }

    private void markHoldersInactive() {
        Iterator<RecycleExistedViewAdapter.ViewHolder> it = viewHolders.iterator();
        while (it.hasNext()) {
            ViewHolder item = it.next();
            item.active = recycleFlag;
        }
    }

    private void addViewsFrom(int start) {
        for (int i = start; i < data.size(); i++) {
            createAndAddView(i);
        }
    }

    private void createAndAddView(int position) {
        ViewHolder holder = onCreateViewHolder(parent, position);
        onBindViewHolder(holder, position);
        viewHolders.add(holder);
        // Setting this from visibleFlag means a false visibleFlag would let removeInactiveHolders
        // discard holders that were just added.
        holder.active = visibleFlag;
        parent.addView(holder.itemView);
    }

    protected int recyclerActiveViews(int dataCount) {
        int i = 0;
        for (; i < dataCount && i < viewHolders.size(); i++) {
            ViewHolder holder = viewHolders.get(i);
            // 存在view就直接绑定数据
            onBindViewHolder(holder, i);
            parent.addView(holder.itemView);
            holder.active = visibleFlag;
        }
        return i;
    }

    protected abstract void onBindViewHolder(ViewHolder holder, int position);

    protected abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);


    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder {
        public View itemView;
        public boolean active;
        public String tag;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

    }


    /**
     * Forwards to the EventTracker singleton without changing the arguments.
     */
    protected void analyse(Object componet, String eventName, Map target) {
        EventTracker.getInstance().trackEvent(componet, eventName, target);
    }

}
