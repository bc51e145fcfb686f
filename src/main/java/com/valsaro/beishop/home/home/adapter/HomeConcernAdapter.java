/*
 * Pages a list of followed brand entries mixed with title rows, choosing each row's type from its
 * model's mStyleType. It passes one shared title string to every bound holder and remembers the
 * first position whose view type was requested. Adding or replacing data resets that record. The
 * span count is only stored here for callers to read.
 */
package com.valsaro.beishop.home.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.viewholder.concern.BaseConcernViewHolder;
import com.valsaro.beishop.home.home.viewholder.concern.ConcernBrandViewHolder;
import com.valsaro.beishop.home.home.viewholder.concern.ConcernTitleViewHolder;

import java.util.Collection;

public class HomeConcernAdapter extends PageRecyclerViewAdapter {
    public static final int TYPE_BRAND = 0; // 厂家信息流
    public static final int TYPE_TITLE = 1; // 推荐厂家标题

    /**
     * Shared title handed to every holder on bind. It starts empty.
     */
    private String title = "";
    // 首次查询类型时的位置，数据变化时重置
    private int firstPosition = -1;
    private int spanCount = 0;

    public HomeConcernAdapter(Context context) {
        super(context, null);
    }

    @Override
    public boolean add(Object object) {
        // Anything passed in must be a HomeConcernModel, otherwise the cast throws
        // ClassCastException.
        return addModel((HomeConcernModel) object);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_TITLE yields a title holder. Every other style type, unknown ones included,
        // gets a brand holder.
        if (viewType == TYPE_TITLE) {
            return new ConcernTitleViewHolder(mContext, parent);
        } else {
            return new ConcernBrandViewHolder(mContext, parent);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseConcernViewHolder) {
            BaseConcernViewHolder returnHolder = (BaseConcernViewHolder) holder;
            returnHolder.setTitle(title);
            returnHolder.bind(getItem(position), position);
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // Only the first query since the last reset is kept. If positions 4 and then 5 are asked
        // for, firstPosition stays 4.
        if (firstPosition == -1) {
            firstPosition = position;
        }
        // A null item falls back to type 0, which is TYPE_BRAND.
        return getItem(position) != null ? ((HomeConcernModel) getItem(position)).mStyleType : 0;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public boolean addModel(HomeConcernModel item) {
        firstPosition = -1;
        return super.add(item);
    }

    /**
     * Replaces the rows with models.
     */
    public boolean replaceAll(Collection models) {
        // The reset and the clear both happen before addAll, so afterwards the adapter holds only
        // the new collection.
        firstPosition = -1;
        mData.clear();
        return addAll(models);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
