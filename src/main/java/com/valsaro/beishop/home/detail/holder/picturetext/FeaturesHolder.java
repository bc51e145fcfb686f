/*
 * Multi-line attribute section: lists name/value pairs in a non-scrolling RecyclerView that starts
 * with at most three rows plus an expand row. Tapping the expand row shows every row and sets the
 * holder's expanded flag, which later binds pass to the adapter so new data stays expanded. The
 * adapter is built on the first bind and refilled on later ones.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文描述 - 多行属性
 */
public class FeaturesHolder extends BasePictureTextExpandableHolder<List<FeaturesHolder.FeaturesInfo>> {
    @BindView(R2.id.rv_features)
    RecyclerView rvFeatures;

    private FeaturesAdapter adapter;

    /**
     * Goes from false to true only when the user taps expand and is never reset for this holder.
     */
    private boolean expanded;

    @Override
    public void bindView(Context context, List<FeaturesInfo> o) {
        List<FeaturesInfo> list = (List<FeaturesInfo>)o;
        bindFeatures(context, list);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_features, inflater, parent);
    }

    public void bindFeatures(Context context, final List<FeaturesInfo> data) {
        // Null data leaves the previous rows on screen.
        if (data == null){
            return;
        }
        // Vertical scrolling is disabled so the list sizes to its rows inside the outer page; the
        // layout manager is recreated on every bind.
        rvFeatures.setLayoutManager(new WrapLinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvFeatures.setNestedScrollingEnabled(false);
        rvFeatures.setHasFixedSize(false);
        rvFeatures.setFocusable(false);

        // The first bind creates the adapter; later binds reuse it with the current expanded
        // state.
        if (adapter == null) {
            adapter = new FeaturesAdapter(context, data, expanded, new FeaturesAdapter.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = true;
                }
            });
            rvFeatures.setAdapter(adapter);
        } else {
            adapter.setItems(data, expanded);
        }

    }

    public static final String FEATURES_TYPE = "features";

    @Override
    protected String getValueKey() {
        return FEATURES_TYPE;
    }

    static class FeaturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private List<FeaturesInfo> allItems;
        private List<FeaturesInfo> visibleItems;

        private OnClickListener clickListener;

        public FeaturesAdapter(Context context, List<FeaturesInfo> data, boolean expanded, OnClickListener clickListener) {
            this.context = context;
            this.clickListener = clickListener;
            updateItems(data, expanded);
        }

        /**
         * Copies data into allItems, cleared in place, and builds a fresh visibleItems. E.g. 5
         * items collapsed give the first 3 plus one TYPE_EXPAND row, 4 in total; exactly 3 give
         * all 3 with no expand row; null gives an empty list.
         */
        private void updateItems(List<FeaturesInfo> data, boolean expanded) {
            if (data == null) {
                data = new ArrayList<>();
            }

            if (allItems == null) {
                allItems = new ArrayList<>();
            } else {
                allItems.clear();
            }
            allItems.addAll(data);

            visibleItems = new ArrayList<>();
            if (expanded || allItems.size() <= COLLAPSED_LIMIT) {
                visibleItems.addAll(allItems);
            } else {
                visibleItems.addAll(allItems.subList(0, COLLAPSED_LIMIT));
                visibleItems.add(new FeaturesInfo(TYPE_EXPAND));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Any type other than TYPE_EXPAND inflates a name/value row.
            if (type == TYPE_EXPAND) {
                return new ExpandViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_expand, viewGroup, false));
            } else {
                return new FeaturesViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_features, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FeaturesViewHolder) {
                final FeaturesInfo item = visibleItems.get(position);
                // A null entry leaves the recycled row showing its previous text.
                if (item != null) {
                    FeaturesViewHolder itemViewHolder = (FeaturesViewHolder) holder;
                    itemViewHolder.nameView.setText(item.mName);
                    itemViewHolder.valueView.setText(item.mValue);
                }
            } else if (holder instanceof ExpandViewHolder) {
                // The holder is told first, so its expanded flag is set before the list is
                // refilled with all items and redrawn.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        visibleItems.clear();
                        visibleItems.addAll(allItems);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes from each item, so the appended placeholder is the only expand
            // row.
            return visibleItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return visibleItems.size();
        }

        /**
         * Rebind path: rebuilds both lists and redraws every row.
         */
        public void setItems(List<FeaturesInfo> data, boolean expanded) {
            updateItems(data, expanded);
            notifyDataSetChanged();
        }
        interface OnClickListener {
            void onClick(View v);
        }
    }

    static class FeaturesViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView valueView;

        public FeaturesViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }

    static class FeaturesInfo extends BaseHolderInfo {
        // 属性名称
        @SerializedName("prop_name")
        public String mName;
        // 属性值
        @SerializedName("prop_value")
        public String mValue;

        /**
         * The expand placeholder built in updateItems carries TYPE_EXPAND; its name and value stay
         * null.
         */
        public int type = TYPE_CONTENT;

        public FeaturesInfo(int type) {
            this.type = type;
        }
    }
}
