package com.valsaro.minebex.recommend.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;

import java.util.Map;

/**
 * The list of a trade screen: its own rows (the content) first, then the rows of its
 * recommendAdapter. Recommend view types are numbered after the content's.
 */
public abstract class TradeBaseAdapter extends BaseAdapter {

    protected final Activity activity;

    /** The recommended products listed below the content; none while null. */
    public RecommendAdapter recommendAdapter;

    /** Rows listed last, after the recommendations (for example a placeholder row); none while null. */
    public FooterAdapter footerAdapter;

    public TradeBaseAdapter(Activity activity) {
        this.activity = activity;
    }

    public abstract int getContentCount();

    public abstract Object getContentItem(int position);

    public abstract long getContentItemId(int position);

    public abstract int getContentViewTypeCount();

    public abstract int getContentItemViewType(int position);

    public abstract View getContentView(int position, View convertView, ViewGroup parent);

    /**
     * The exposure data of the rows firstVisibleItem..lastVisibleItem, or null when there is
     * nothing to report.
     */
    public abstract Object collectPagedData(int firstVisibleItem, int lastVisibleItem, Map args);

    /** Shows data instead of the recommendations shown before. */
    public void replaceRecommend(RecommendData data) {
        if (recommendAdapter != null) {
            recommendAdapter.replaceData(data);
        }
        notifyDataSetChanged();
    }

    /** Adds a further page of recommendations. */
    public void appendRecommend(RecommendData data) {
        if (recommendAdapter != null) {
            recommendAdapter.appendData(data);
        }
        notifyDataSetChanged();
    }

    /** The number of recommend rows. */
    public int getRecommendCount() {
        return recommendAdapter != null ? recommendAdapter.getCount() : 0;
    }

    /** The number of footer rows. */
    public int getFooterCount() {
        return footerAdapter != null ? footerAdapter.getCount() : 0;
    }

    @Override
    public int getCount() {
        return getContentCount() + getRecommendCount() + getFooterCount();
    }

    @Override
    public Object getItem(int position) {
        int contentCount = getContentCount();
        if (position >= contentCount + getRecommendCount()) {
            return footerAdapter.getItem(position - contentCount - getRecommendCount());
        }
        return position < contentCount ? getContentItem(position) : recommendAdapter.getItem(position - contentCount);
    }

    @Override
    public long getItemId(int position) {
        int contentCount = getContentCount();
        if (position >= contentCount + getRecommendCount()) {
            return footerAdapter.getItemId(position - contentCount - getRecommendCount());
        }
        return position < contentCount ? getContentItemId(position) : recommendAdapter.getItemId(position - contentCount);
    }

    @Override
    public int getViewTypeCount() {
        int recommendTypes = recommendAdapter != null ? recommendAdapter.getViewTypeCount() : 0;
        int footerTypes = footerAdapter != null ? footerAdapter.getViewTypeCount() : 0;
        return Math.max(1, getContentViewTypeCount() + recommendTypes + footerTypes);
    }

    @Override
    public int getItemViewType(int position) {
        int contentCount = getContentCount();
        if (position < contentCount) {
            return getContentItemViewType(position);
        }
        int recommendTypes = recommendAdapter != null ? recommendAdapter.getViewTypeCount() : 0;
        if (position >= contentCount + getRecommendCount()) {
            return getContentViewTypeCount() + recommendTypes
                    + footerAdapter.getItemViewType(position - contentCount - getRecommendCount());
        }
        return getContentViewTypeCount() + recommendAdapter.getItemViewType(position - contentCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int contentCount = getContentCount();
        if (position < contentCount) {
            return getContentView(position, convertView, parent);
        }
        if (position >= contentCount + getRecommendCount()) {
            return footerAdapter.getView(position - contentCount - getRecommendCount(), convertView, parent);
        }
        return recommendAdapter.getView(position - contentCount, convertView, parent);
    }
}
