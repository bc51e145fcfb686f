/*
 * Assigns view types by list position: each distinct ItemCell class registered with an IVHFactory2
 * gets the index at which it was appended, and createViewHolder uses that index to pick the
 * factory. The two lists grow in lockstep, so index i in cellTypes2 matches index i in factories.
 * clear, getCount, getViewType and createViewHolder here look only at these two lists.
 */
package com.valsaro.minebex.hbhotplugui.viewindexer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory2;

import java.util.ArrayList;
import java.util.List;

/**
 * 保证ViewType和Class绑定的关系
 */
public class ListViewTypeIndexer extends MapViewTypeIndexer {

    private List<Class<? extends ItemCell>> cellTypes2 = new ArrayList<>();
    private List<IVHFactory2> factories = new ArrayList<>();

    public final synchronized void register(Class<? extends ItemCell> cellClass, IVHFactory2 factory) {
        // A class already registered keeps its first factory and index; the duplicate call is
        // ignored, which keeps the lists aligned.
        if (cellTypes2.contains(cellClass)) {
            return;
        }

        cellTypes2.add(cellClass);
        factories.add(factory);
    }

    @Override
    public void clear() {
        cellTypes2.clear();
        factories.clear();
    }

    @Override
    public int getCount() {
        return cellTypes2.size();
    }

    @Override
    public int getViewType(Class key) {
        if (cellTypes2.contains(key)) {
            // Example: after registering A then B, getViewType(B) returns 1, and an unknown class
            // returns -1.
            return cellTypes2.indexOf(key);
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        // Rejects the -1 from getViewType and any index past the end by returning null.
        if (viewType < 0 || viewType >= factories.size()) {
            return null;
        }

        return factories.get(viewType).createViewHolder(parent);
    }
}
