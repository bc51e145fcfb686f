/*
 * Adapter that picks an ItemViewProvider for each item by the item's class. getDataItemViewType
 * turns the class from getItemClass into a pool index, and onCreateItemViewHolder maps that index
 * back to a provider. onBindItemViewHolder looks the provider up again by class before binding.
 * All TypePool methods delegate to typePool, so classes must be registered before their items are
 * shown.
 */
package com.valsaro.minebex.marshowlibs.recyclerview.mutiltype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T extends MineBexBaseModel> extends PageRecyclerViewAdapter implements FlatTypeAdapter, TypePool {

    private TypePool typePool;
    private LayoutInflater inflater;

    public MultiTypeAdapter(@NonNull Context context, List list) {
        super(context, list);
        this.typePool = new ArrayTypePool();
    }

    /**
     * Lets several adapters share one pool, such as TypePoolRegistry.getPool(), instead of each
     * holding its own.
     */
    public MultiTypeAdapter(@NonNull Context context, List<T> list, TypePool typePool) {
        super(context, list);
        this.typePool = typePool;
    }

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider itemViewProvider) {
        typePool.register(clazz, itemViewProvider);
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Created from the first parent's context and reused for every later view holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemViewProvider viewProvider = getProvider(viewType);
        return viewProvider.onCreateViewHolder(inflater, parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mData.get(position);
        ItemViewProvider provider = getProviderByClass(getItemClass(item));
        // Set on the shared provider right before binding, since one provider instance serves
        // every item of its type.
        provider.position = holder.getAdapterPosition();
        provider.onBindViewHolder(holder, item);
    }

    @Override
    public int getDataItemViewType(int position) {
        Class<?> clazz = getItemClass(mData.get(position));
        return getTypeIndex(clazz);
    }

    /**
     * Returns the runtime class by default. Both the view-type and the bind lookups call this
     * method, so an override changes both consistently.
     */
    @Override
    public Class getItemClass(@NonNull Object item) {
        return item.getClass();
    }

    @Override
    public int getTypeIndex(@NonNull Class<?> clazz) {
        int index = typePool.getTypeIndex(clazz);
        if (index >= 0) {
            return index;
        }
        return -1;
    }

    @Override
    public ArrayList<Class<?>> getTypes() {
        return typePool.getTypes();
    }

    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return typePool.getProviders();
    }

    @Override
    public ItemViewProvider getProvider(int type) {
        return typePool.getProvider(type);
    }

    @Override
    public <E extends ItemViewProvider> E getProviderByClass(@NonNull Class<?> key) {
        return typePool.getProviderByClass(key);
    }
}
