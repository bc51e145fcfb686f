package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import com.valsaro.minebex.recyclerview.OnDataBindingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make the views. mContext is the context given,
 * mActivity the same when it is an activity (else null), mData the items (never null after
 * construction; subclasses may replace it).
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected Activity mActivity;
    protected List<T> mData;
    /** Told by getView after a row is bound; null until a list view sets one. */
    protected OnDataBindingListener mOnDataBindingListener;

    public ListBaseAdapter(Context context) {
        this(context, null);
    }

    public ListBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mActivity = context instanceof Activity ? (Activity) context : null;
        mData = data != null ? data : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null || position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the given list (kept, not copied; null shows nothing) and redraws.
     */
    public void setItems(List<T> items) {
        mData = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setData(List<T> data) {
        setItems(data);
    }

    public void setOnDataBindingListener(OnDataBindingListener listener) {
        mOnDataBindingListener = listener;
    }

    /**
     * Empties the list without redrawing; callers notify when they are done.
     */
    public void reset() {
        if (mData != null) {
            mData.clear();
        }
    }
}
