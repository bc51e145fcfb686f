/*
 * Purchase-notes section: lists titled HTML notes in a non-scrolling RecyclerView that shows two
 * notes plus an expand row until tapped. Expanding sets the holder's expanded flag, which later
 * binds pass on so new data stays fully shown. A null list is bound as an empty list, which clears
 * the rows, rather than being ignored.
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
 * 图文描述 - 购买须知
 */
public class HintHolder extends BasePictureTextExpandableHolder<List<HintHolder.HintHolderInfo>> {
    /**
     * Two rows show while collapsed, one fewer than the shared COLLAPSED_LIMIT.
     */
    protected static final int COLLAPSED_LIMIT2 = 2;

    @BindView(R2.id.rv_hint)
    RecyclerView rvHint;

    private HintAdapter adapter;

    /**
     * Set once the user expands; later binds then keep all notes visible.
     */
    private boolean expanded;

    @Override
    protected void bindView(Context context, List<HintHolderInfo> o) {
        List<HintHolderInfo> item = (List<HintHolderInfo>)o;
        bindHints(context, item);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_hint, inflater, parent);
    }

    protected void bindHints(Context context, final List<HintHolderInfo> data) {
        // Vertical scrolling is off so the list grows with its rows inside the scrolling page; a
        // new layout manager is set on every bind.
        rvHint.setLayoutManager(new WrapLinearLayoutManager(context, RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvHint.setNestedScrollingEnabled(false);
        rvHint.setHasFixedSize(false);
        rvHint.setFocusable(false);

        // Created on the first bind; later binds refill the same adapter.
        if (adapter == null) {
            adapter = new HintAdapter(context, data, expanded, new HintAdapter.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = true;
                }
            });
            rvHint.setAdapter(adapter);
        } else {
            adapter.setItems(data, expanded);
        }

    }

    public static final String HINT_TYPE = "hint";

    @Override
    protected String getValueKey() {
        return HINT_TYPE;
    }

    static class HintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private List<HintHolderInfo> allItems;
        private List<HintHolderInfo> visibleItems;

        private OnClickListener clickListener;

        public HintAdapter(Context context, List<HintHolderInfo> data, boolean expanded, OnClickListener clickListener) {
            this.context = context;
            this.clickListener = clickListener;
            updateItems(data, expanded);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Any other type inflates a note row with a title and content.
            if (type == TYPE_EXPAND) {
                return new ExpandViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_expand, viewGroup, false));
            } else {
                return new HintViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_hint, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HintViewHolder) {
                HintHolderInfo item = visibleItems.get(position);
                if (item != null) {
                    HintViewHolder itemViewHolder = (HintViewHolder) holder;
                    itemViewHolder.titleView.setText(item.mSubTitle);
                    // Content goes through setHtmlText, so escaped line breaks in the text render
                    // as real breaks.
                    setHtmlText(itemViewHolder.contentView, item.mContent);
                }
            } else if (holder instanceof ExpandViewHolder) {
                // The holder is informed before every note is shown and the list redrawn.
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
            // Each item carries its own view type, so the one synthetic row is the only expand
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
        public void setItems(List<HintHolderInfo> data, boolean expanded) {
            updateItems(data, expanded);
            notifyDataSetChanged();
        }

        /**
         * Null data becomes empty. E.g. 4 notes collapsed give notes 0 and 1 plus one TYPE_EXPAND
         * row, 3 items; 2 notes show both with no expand row; once expanded all 4 show.
         */
        private void updateItems(List<HintHolderInfo> data, boolean expanded) {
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
            if (expanded || allItems.size() <= COLLAPSED_LIMIT2) {
                visibleItems.addAll(allItems);
            } else {
                visibleItems.addAll(allItems.subList(0, COLLAPSED_LIMIT2));
                visibleItems.add(new HintHolderInfo(TYPE_EXPAND));
            }
        }

        interface OnClickListener {
            void onClick(View v);
        }
    }

    static class HintViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;

        public HintViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    static class HintHolderInfo extends BaseHolderInfo {
        // 子标题
        @SerializedName("sub_title")
        public String mSubTitle;
        // 内容
        @SerializedName("content")
        public String mContent;

        /**
         * Only the synthetic expand row built in updateItems gets TYPE_EXPAND; its title and
         * content stay null.
         */
        public int type = TYPE_CONTENT;

        public HintHolderInfo(int type) {
            this.type = type;
        }
    }
}
