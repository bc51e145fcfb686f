/*
 * A paged recycler adapter that hands each row's view creation and binding to an HBCell from
 * getCell. Every holder gets the same extras map. That map is built lazily and holds the fragment
 * plus whatever setupExtras adds.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HBCellAdapter<T> extends PageRecyclerViewAdapter<T> {

    private Map extras;

    public HBCellAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public HBCellAdapter(Fragment fragment, List<T> list) {
        super(fragment, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        HBCell cell = getCell(viewType);

        return new HBCellViewHolder(mContext, parent, cell, getExtras());
    }

    /**
     * Built on the first holder creation and reused after that, so setupExtras runs once and
     * holders share one map instance.
     */
    private Map getExtras() {
        if (extras == null) {
            extras = new HashMap();
            extras.put("fragment", fragment);
            setupExtras(extras);
        }
        return extras;
    }

    protected void setupExtras(Map extras) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HBCellViewHolder) holder).bind(mData.get(position), position);
    }

    @Override
    public int getDataItemCount() {
        // A null data list counts as zero items.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        // Every item reports type 0, so getCell receives 0 unless a subclass overrides this
        // method.
        return 0;
    }

    protected abstract HBCell getCell(int viewType);
}
