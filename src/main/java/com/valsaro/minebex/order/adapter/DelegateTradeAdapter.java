/*
 * Wraps any BaseAdapter inside a TradeBaseAdapter, forwarding count, item, id, view-type and view
 * calls to it and answering with 0 or null while none is set. The wrapped adapter can be swapped
 * at any time through setAdapter. collectPagedData gathers analytics ids for the visible range,
 * but only once that range reaches rows the base class counts beyond the wrapped content.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.Item2PageGetter;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.recommend.adapter.base.TradeBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes its content calls on to a wrapped adapter.
 */
public class DelegateTradeAdapter extends TradeBaseAdapter {

    public BaseAdapter adapter;

    public DelegateTradeAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Does not call notifyDataSetChanged; the caller decides when the list redraws.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getContentCount() {
        if (adapter != null) {
            return adapter.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public Object getContentItem(int position) {
        if (adapter != null) {
            return adapter.getItem(position);
        } else {
            return null;
        }
    }

    @Override
    public long getContentItemId(int position) {
        if (adapter != null) {
            return adapter.getItemId(position);
        } else {
            return 0;
        }
    }

    @Override
    public int getContentViewTypeCount() {
        if (adapter != null) {
            return adapter.getViewTypeCount();
        } else {
            // With no wrapped adapter this reports zero content view types.
            return 0;
        }
    }

    @Override
    public int getContentItemViewType(int position) {
        if (adapter != null) {
            return adapter.getItemViewType(position);
        } else {
            return 0;
        }
    }

    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {
        if (adapter != null) {
            return adapter.getView(position, convertView, parent);
        } else {
            // Returns no view at all while no adapter is set.
            return null;
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    private Item2PageGetter item2PageGetter;

    /** Maps a row of the wrapped adapter to the page it was shown in. */
    public void setItem2PageGetter(Item2PageGetter item2PageGetter) {
        this.item2PageGetter = item2PageGetter;
    }


    @Override public Object collectPagedData(int firstVisibleItem, int lastVisibleItem, Map args) {
        // getCount includes rows the base class adds after the content; collecting starts only
        // when such rows exist and the last visible position reaches them. Example: 5 content rows
        // and 8 in total, a visible range of 3..6 passes, while 0..4 returns null.
        if (getCount() - getContentCount() > 0 && lastVisibleItem >= this.getContentCount()) {
            int total = getCount();
            // Both ends must lie inside the full row range, or nothing is collected.
            if (firstVisibleItem < 0 || firstVisibleItem >= total) {
                return null;
            }
            if (lastVisibleItem < 0 || lastVisibleItem >= total) {
                return null;
            }
            try {
                // Groups ids by the key each IdAnalyse item chooses when it fills the map; items
                // of other types are skipped.
                HashMap<Object, IdAnalyse.PagedToStringList> recoredMap = new HashMap<>();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    // getItem takes full-list positions, so content rows inside the range are
                    // collected as well.
                    Object object = getItem(i);
                    if (object instanceof IdAnalyse) {
                        ((IdAnalyse) object).fillPagedMap(args, recoredMap);
                    }
                }
                if (!recoredMap.isEmpty()) {
                    ArrayList<PageToStringHelpClass> arrayList = new ArrayList<>();
                    for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : recoredMap.entrySet()) {
                        PageToStringHelpClass helpClass = new PageToStringHelpClass();
                        helpClass.ids = entry.getValue().toString();
                        // An empty string key becomes null track data; any other key, including
                        // null, is turned into text with String.valueOf.
                        helpClass.track_data =
                            entry.getKey() instanceof String
                                && TextUtils.isEmpty((String) entry.getKey()) ? null : String.valueOf(entry.getKey());
                        arrayList.add(helpClass);
                    }
                    return arrayList;
                }
            } catch (Exception e) {
                // Any failure while filling or converting drops the whole result.
                return null;
            }
        }
        // Also reached when no visible item added an id.
        return null;
    }
}
