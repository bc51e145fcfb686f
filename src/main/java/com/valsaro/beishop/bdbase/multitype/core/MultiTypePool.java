/*
 * Abstract holder of a type list, a provider map and a context. setEntries replaces both
 * collections with the caller's own references, so a later register call adds straight into the
 * caller's collections. register appends without checking for duplicates.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.content.Context;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MultiTypePool<T> {

    private Map<String, MultiViewHolderProvider<RecyclerView.ViewHolder,MineBexBaseModel>> providers = new ArrayMap<>();
    private List<String> types = new ArrayList<>();
    protected Context context;

    public MultiTypePool(Context context){
        this.context = context;
    }

    public void setEntries(Map<String, MultiViewHolderProvider<RecyclerView.ViewHolder,MineBexBaseModel>> providers, List<String> types) {
        this.types = types;
        this.providers = providers;
    }

    protected final void register(String type, MultiViewHolderProvider provider) {
        types.add(type);
        providers.put(type, provider);
    }
}
