/*
 * Maps ItemCell classes to integer view types along two paths that share one counter. register
 * stores an IVHFactory with its view type in factoryMap, which buildView and createView use to
 * make a plain View. registerProvider appends to three parallel lists (cell class, view type,
 * ViewHolderProvider), which findViewType, createViewHolder and bindHolder use for RecyclerView
 * holders. Because both paths draw from viewTypeCount, no two new registrations receive the same
 * number until clear resets the counter and all state.
 */
package com.valsaro.minebex.hbhotplugui.viewindexer;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cell与ViewType的关系映射索引
 */
public class MapViewTypeIndexer implements ViewTypeIndexer {

    /**
     * Next view type to hand out, shared by both registration paths.
     */
    protected int viewTypeCount = 0;
    /**
     * Cell class to a pair of (view type, factory).
     */
    private Map<Class<? extends ItemCell>, Pair<Integer, IVHFactory>> factoryMap = new HashMap<>();

    private List<Class<? extends ItemCell>> cellTypes = new ArrayList<>();
    private List<Integer> viewTypes = new ArrayList<>();
    /**
     * cellTypes, viewTypes and providers are parallel: one index describes one provider
     * registration.
     */
    private List<ViewHolderProvider> providers = new ArrayList<>();

    @Override
    public Object createView(Class cellClazz, Context context, ViewGroup parentView) {
        return buildView(cellClazz, context, parentView);
    }

    @Override
    public final synchronized void register(Class cellClass, IVHFactory factory) {
        int viewType;
        // Re-registering a class keeps its view type and only swaps the factory. Example: register
        // A (type 0), B (type 1), then A again: A stays 0 with the new factory and the counter
        // stays at 2.
        if (factoryMap.containsKey(cellClass)) {
            viewType = factoryMap.get(cellClass).first;
        } else {
            viewType = viewTypeCount++;
        }

        factoryMap.put(cellClass, new Pair<>(viewType, factory));
    }

    @Override
    public void clear() {
        viewTypeCount = 0;
        factoryMap.clear();
        cellTypes.clear();
        viewTypes.clear();
        providers.clear();
    }

    @Override
    public int getCount() {
        // With two classes in factoryMap this reports 3; provider registrations are not counted.
        return factoryMap.size() + 1;
    }

    @Override
    public int getViewType(Class key) {
        // Only factoryMap is consulted, so a class added through registerProvider gives -1 here;
        // findViewType covers those.
        if (factoryMap.containsKey(key)) {
            return factoryMap.get(key).first;
        }
        return -1;
    }

    public View buildView(Class<? extends ItemCell> key, Context context, ViewGroup parentView) {
        // An unregistered class fails with IllegalArgumentException naming the class, rather than
        // returning null.
        if (!factoryMap.containsKey(key)) {
            throw new IllegalArgumentException("no view type for the item cell: " + key.getSimpleName());
        }
        return factoryMap.get(key).second.create(context, parentView);
    }

    @Override
    public synchronized void registerProvider(Class cellClass, ViewHolderProvider factory) {
        // A duplicate provider registration is ignored and consumes no view type. Example: after
        // register(A) took 0, registerProvider(B) gets 1, and a second registerProvider(B) changes
        // nothing.
        if (cellTypes.contains(cellClass)) {
            return;
        }
        // type index在contains判断之后才生成
        int providerType = viewTypeCount++;
        cellTypes.add(cellClass);
        viewTypes.add(providerType);
        providers.add(factory);
    }

    public int findViewType(Class<? extends ItemCell> cellClass) {
        if (!cellTypes.contains(cellClass)) {
            return -1;
        }
        int index = cellTypes.indexOf(cellClass);
        return viewTypes.get(index);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, ItemCell cell, int position) {
        // Lookup uses the cell's exact runtime class, so a subclass of a registered cell type is
        // skipped and its holder is left unbound.
        if (!cellTypes.contains(cell.getClass())) {
            return;
        }
        int index = cellTypes.indexOf(cell.getClass());
        ViewHolderProvider provider = providers.get(index);
        provider.bindViewHolder(holder, cell, position);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        // viewType is a stored value, not an index: indexOf finds the slot holding it, so
        // viewTypes [1, 3] maps type 3 to provider index 1. Types handed out by register, or
        // unknown types, give null.
        if (!viewTypes.contains(viewType)) {
            return null;
        }
        int index = viewTypes.indexOf(viewType);
        return providers.get(index).createViewHolder(parent);
    }
}
