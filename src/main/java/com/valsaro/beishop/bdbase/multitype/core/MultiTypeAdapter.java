/*
 * Lets a RecyclerView adapter show mixed item types, keyed by a string type on each item. Each
 * type string maps to a provider, which creates and binds views, and to a parser, which turns the
 * item into the model the provider binds. The integer view type is the index of the type string in
 * the registration list. The constructor registers the fallback key first, so that key is always
 * index 0. Callers register their types, then call build, then add data.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.CompletedFooter;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter <T extends TypeModel> extends PageRecyclerViewAdapter<T> {

    private static final String TAG = "MultiTypeAdapter";
    private static final String INVALID_TYPE_KEY = "invalid_view_type";//遇到失效的key时 一般用于类型判断错误的情况
    private Map<String, MultiViewHolderProvider<RecyclerView.ViewHolder,MineBexBaseModel>> providers = new ArrayMap<>();
    /**
     * Registration order defines the view type numbers, so removing or reordering entries changes
     * the number for every later type.
     */
    private List<String> types = new ArrayList<>();
    private Map<String, OnDataParser<T>> parsers = new ArrayMap<>();

    public MultiTypeAdapter(Context context) {
        super(context, null);
        // The fallback parser returns the item itself, cast to MineBexBaseModel.
        register(INVALID_TYPE_KEY, new InvalidItemProvider(), new OnDataParser<T>() {
            @Override
            public MineBexBaseModel parse(T data) {
                return (MineBexBaseModel) data;
            }
        });
    }

    public MultiTypeAdapter register(String type, MultiViewHolderProvider provider, OnDataParser<T> parser) {
        // A type that is already registered is ignored, so a second provider or parser for the
        // same key is dropped and the first one stays.
        if (types.contains(type)) return this;
        types.add(type);
        parsers.put(type, parser);
        // Providers get the adapter's context here, and their createViewHolder and loadImage use
        // it.
        provider.context = mContext;
        providers.put(type, provider);
        return this;
    }

    public MultiTypeAdapter setDataParser(String type, OnDataParser<T> parser) {
        // A parser is stored only when the type has a provider and no parser entry yet, so an
        // existing entry is never replaced.
        if (types.contains(type)
                && providers.containsKey(type)
                && !parsers.containsKey(type))
            parsers.put(type, parser);
        return this;
    }

    public MultiTypeAdapter build() {
        // Hands this adapter's own provider map and type list to a new pool through setEntries.
        new MultiTypePoolImpl<MineBexBaseModel>(mContext).setEntries(providers, types);
        return this;
    }

    @Override
    public int getDataItemViewType(int position) {
        // Example: with types [invalid_view_type, "a", "b"], an item of type "b" gets 2, and an
        // item of type "c" falls back to index 0.
        String type = mData.get(position).type;
        int viewType = types.indexOf(type);
        if (viewType == -1) {
            viewType = types.indexOf(INVALID_TYPE_KEY);
        }
        return viewType;
    }

    public void addModels(List<T> model) {
        // A null or empty list returns at once; items of unregistered types are skipped silently,
        // so they never reach the list.
        if (Conditions.isEmpty(model)) return;
        for (T m : model) {
            if (types.contains(m.type)) {
                super.add(m);
            }
        }
    }

    @Override
    public List<T> getItems() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is an index produced by getDataItemViewType, so it maps straight back to the
        // type string.
        String type = types.get(viewType);
        return providers.get(type).createViewHolder(parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        T t = mData.get(position);
        String type = t.type;
        // Repeats the fallback from getDataItemViewType, so an item of an unknown type is bound by
        // the fallback provider and parser, and an error is logged.
        if (types.indexOf(t.type) == -1) {
            Log.e(TAG, "Invalid view type ！please check the registered types");
            type = INVALID_TYPE_KEY;
        }
        providers.get(type).bindViewHolder(holder, parsers.get(type).parse(t), position);
    }

    @Override
    public void setCompletedFooterListener(CompletedFooter.CompletedFooterListener completedFooterListener) {
        super.setCompletedFooterListener(completedFooterListener);
    }
}
