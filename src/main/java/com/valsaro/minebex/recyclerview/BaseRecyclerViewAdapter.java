package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.analyse.superclass.Item2PageGetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T, with optional header views above the data rows and
 * footer views below them. Subclasses create and bind the data rows; positions given to them
 * count data rows only (headers are left out), so onBindItemViewHolder(holder, 0) binds
 * mData.get(0). Item click listeners get the data position too.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types from here up are the headers, one type each, then the footers. */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    protected Context mContext;
    protected Fragment fragment;
    protected List<T> mData;
    protected LayoutInflater mLayoutInflater;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private Item2PageGetter mPageGetter;
    private OnDataBindingListener mOnDataBindingListener;

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<T>();
        mLayoutInflater = LayoutInflater.from(context);
    }

    /** The fragment's context may still be null here; it is taken when rows are created. */
    public BaseRecyclerViewAdapter(Fragment fragment, List<T> data) {
        this.fragment = fragment;
        mContext = fragment.getContext();
        mData = data != null ? data : new ArrayList<T>();
        if (mContext != null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** The view type of data row position; 0 unless a subclass has several. */
    public int getDataItemViewType(int position) {
        return 0;
    }

    /** How many data rows there are: the list's size unless a subclass says otherwise. */
    public int getDataItemCount() {
        return mData.size();
    }

    /**
     * The track data of the data rows from start to end (data positions) that were handed to an
     * exposure tracker (exposed maps a row's item to its data), each value once in list order;
     * null when none of them has any.
     */
    public Object getExposureItems(int start, int end, java.util.Map<Object, Object> exposed) {
        List<Object> result = new ArrayList<>();
        for (int i = Math.max(0, start); i <= end && i < mData.size(); i++) {
            Object data = exposed.get(mData.get(i));
            if (data != null && !result.contains(data)) {
                result.add(data);
            }
        }
        return result.isEmpty() ? null : result;
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void addFooterView(View footer) {
        mFooters.add(footer);
        notifyItemInserted(getItemCount() - 1);
    }

    /** Drops every header view; the data rows and footers stay. */
    public void removeAllHeaderViews() {
        mHeaders.clear();
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return !mHeaders.isEmpty();
    }

    public boolean hasFooter() {
        return !mFooters.isEmpty();
    }

    /** Whether the adapter position is a header's. */
    public boolean isHeaderPosition(int position) {
        return position >= 0 && position < mHeaders.size();
    }

    /** Whether the adapter position is a footer's. */
    public boolean isFooterPosition(int position) {
        return position >= mHeaders.size() + getDataItemCount() && position < getItemCount();
    }

    /** Sets who maps an item to the page (of an exposure tracker) it came in. */
    public void setPageGetter(Item2PageGetter pageGetter) {
        mPageGetter = pageGetter;
    }

    /** The page the item came in, or null until a page getter is set. */
    public Object getPage(Object item) {
        return mPageGetter != null ? mPageGetter.getPage(item) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Told after each data row is bound, with its data position. */
    public void setOnDataBindingListener(OnDataBindingListener listener) {
        mOnDataBindingListener = listener;
    }

    @Override
    public final int getItemCount() {
        return mHeaders.size() + getDataItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER_BASE + position;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER_BASE + position - mHeaders.size() - getDataItemCount();
        }
        return getDataItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        int footer = viewType - TYPE_FOOTER_BASE;
        if (footer >= 0 && footer < mFooters.size()) {
            return wholeRowHolder(parent, mFooters.get(footer));
        }
        int header = viewType - TYPE_HEADER_BASE;
        if (header >= 0 && header < mHeaders.size()) {
            return wholeRowHolder(parent, mHeaders.get(header));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    /** The holder of a header or footer view; in a staggered grid it spans every column. */
    private static RecyclerView.ViewHolder wholeRowHolder(ViewGroup parent, View view) {
        RecyclerView.LayoutManager manager = parent instanceof RecyclerView ? ((RecyclerView) parent).getLayoutManager() : null;
        if (manager instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                    (lp != null ? manager.generateLayoutParams(lp) : manager.generateDefaultLayoutParams());
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        final int dataPosition = position - mHeaders.size();
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, dataPosition);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener.onItemLongClick(v, dataPosition);
                }
            });
        }
        onBindItemViewHolder(holder, dataPosition);
        if (mOnDataBindingListener != null) {
            mOnDataBindingListener.onBindBasicItemView(holder, dataPosition);
        }
    }

    // ---- the data ----

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public List<T> getItems() {
        return mData;
    }

    /** Replaces the rows with data. */
    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Adds data after the last row. */
    public void append(Collection<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** Adds data after the last row; false when there was nothing to add. */
    public boolean addAll(Collection<? extends T> data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        append(data);
        return true;
    }

    /** Adds one row after the last; subclasses may override to track what is added. */
    public boolean add(T item) {
        boolean added = mData.add(item);
        notifyDataSetChanged();
        return added;
    }

    public void addItems(Collection<? extends T> data) {
        append(data);
    }

    public void addItem(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        mData.add(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Removes every row (headers and footers stay). */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }
}
