package com.valsaro.minebex.recommend.adapter.base;

import android.widget.BaseAdapter;

/**
 * A list adapter shown as the footer section of a trade screen's list (below its own rows). Its
 * page data of type T arrives whole (replaceData) or a page at a time (appendData).
 */
public abstract class FooterAdapter<T> extends BaseAdapter {

    /** The data last given; subclasses that merge pages keep their own. */
    protected T mData;

    /** Shows data instead of what was shown before. */
    public void replaceData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Adds a further page of data; this base keeps only the latest page. */
    public void appendData(T data) {
        mData = data;
        notifyDataSetChanged();
    }
}
