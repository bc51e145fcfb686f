/*
 * Draws the search filter bar, one fixed-width cell per SearchFilterProp, and drives a
 * SearchFilterPopupWindow listing the values of the open cell. selectedPosition is the state
 * shared by cell clicks, the popup's outside and item callbacks, and clearSelection. Every change
 * to it goes through setSelectedPosition, which redraws the affected cells and shows or dismisses
 * the popup. A value picked in the popup is stored on its SearchFilterProp and reported to the
 * FilterBarListener. The same cell is then closed, so it rebinds showing the chosen name.
 */
package com.valsaro.beishop.home.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchFilterProp;
import com.valsaro.beishop.home.search.module.ISearchFilterItem;
import com.valsaro.beishop.home.search.module.SearchFilterBarModule;
import com.valsaro.beishop.home.search.view.SearchFilterPopupWindow;

import java.util.List;

public class SearchFilterBarAdapter extends BaseRecyclerViewAdapter<SearchFilterProp> {

    private SearchFilterPopupWindow popupWindow;
    private SearchFilterBarModule.FilterBarListener filterBarListener;
    private static final int NO_SELECTION = -1;
    /**
     * Index into mData of the cell whose popup is open, or NO_SELECTION while the popup is closed.
     */
    private int selectedPosition = NO_SELECTION;
    private Context context;
    private int itemWidth;
    private static final float ITEM_WIDTH_DP = 70f;

    public SearchFilterBarAdapter(Context context, List<SearchFilterProp> list, View anchorView) {
        super(context, list);
        this.context = context;
        // Converted once here; each new cell's container is forced to this width in
        // onCreateItemViewHolder.
        itemWidth = DisplayUtils.dp2px(this.context, ITEM_WIDTH_DP);

        popupWindow = new SearchFilterPopupWindow(context, anchorView);
        popupWindow.setOutsideClickListener(new SearchFilterPopupWindow.OutsideClickListener() {
            @Override
            public void onOutsideClick() {
                // 弹窗关闭回调，恢复原状态
                setSelectedPosition(NO_SELECTION);
            }
        });
        popupWindow.setOnItemClickListener(new SearchFilterPopupAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 弹窗点击回调，选择了具体的一项，设置选择状态并回调给全局过滤器
                if (mData == null || mData.isEmpty()
                        || selectedPosition < 0 || selectedPosition >= mData.size()) {
                    return;
                }
                // The bounds checks above turn a cleared or out-of-range selectedPosition into a
                // no-op before mData is read.
                SearchFilterProp filterProp = mData.get(selectedPosition);
                if (filterProp == null) {
                    return;
                }
                if (filterProp.getValueList() == null || filterProp.getValueList().isEmpty() || position < 0 || position >= filterProp.getValueList().size()) {
                    return;
                }
                ISearchFilterItem filterItem = filterProp.getValueList().get(position);
                // Stored on the prop itself so onBindItemViewHolder can show the value's title in
                // place of the filter name.
                filterProp.mSelectedId = filterItem.getId();
                filterProp.mSelectedName = filterItem.getTitle();
                if (filterBarListener != null) {
                    filterBarListener.onFilterChanged(mData.get(selectedPosition).mPid, filterItem.getId(),
                            position, mData.get(selectedPosition).mName, filterItem.getTitle());
                }
                // Passing the current position takes the same-position branch of
                // setSelectedPosition, which closes the popup and rebinds the cell with its new
                // value.
                setSelectedPosition(selectedPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_header_filter_bar_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.itemContainer.getLayoutParams().width = itemWidth;
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Four looks: open with a chosen value uses the red2 arrow, open without one the gray2
        // arrow, closed with a value the red arrow, closed without one the gray arrow. A value
        // counts as chosen only when mSelectedId is above zero and mSelectedName is non-empty, and
        // the box is marked selected exactly in those cases.
        if (selectedPosition == position) {
            if (mData.get(position).mSelectedId > 0 && !TextUtils.isEmpty(mData.get(position).mSelectedName)) {
                myHolder.filterButton.setText(mData.get(position).mSelectedName);
                myHolder.filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_red2), null);
                myHolder.filterBox.setSelected(true);
            } else {
                myHolder.filterButton.setText(mData.get(position).mName);
                myHolder.filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_gray2), null);
                myHolder.filterBox.setSelected(false);
            }
        } else {
            if (mData.get(position).mSelectedId > 0 && !TextUtils.isEmpty(mData.get(position).mSelectedName)) {
                myHolder.filterButton.setText(mData.get(position).mSelectedName);
                myHolder.filterBox.setSelected(true);
                myHolder.filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_red), null);
            } else {
                myHolder.filterButton.setText(mData.get(position).mName);
                myHolder.filterBox.setSelected(false);
                myHolder.filterButton.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_funflat_triangle2_gray), null);
            }
        }
        myHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int currentPosition = holder.getAdapterPosition();
                // Uses the position at click time; -1 or an index past the data is ignored.
                if (currentPosition < 0 || currentPosition >= getDataItemCount()) {
                    return;
                }
                // 监听器返回 true 时拦截该事件
                if (filterBarListener != null && !filterBarListener.onFilterClick(currentPosition, mData.get(currentPosition).mName)) {
                    // Reached only when a listener is set and returns false; with no listener a
                    // tap leaves the cell closed.
                    setSelectedPosition(currentPosition);
                }
            }
        });
    }

    public void clearSelection() {
        // Does nothing until data and the popup exist; otherwise closes any open cell through the
        // NO_SELECTION path.
        if (popupWindow == null || mData == null) {
            return;
        }
        setSelectedPosition(NO_SELECTION);
    }

    /**
     * The popup follows selectedPosition. Going from closed to cell 2 opens it with cell 2's
     * values. Going from 2 to NO_SELECTION, or from 2 to 2, closes it. Going from 2 to 4 redraws
     * both cells and refills the popup with cell 4's values. NO_SELECTION to NO_SELECTION changes
     * nothing.
     */
    public void setSelectedPosition(int newSelectedPosition) {
        if (selectedPosition == NO_SELECTION) {
            if (newSelectedPosition == NO_SELECTION) {
                return;
            }

            selectedPosition = newSelectedPosition;
            notifyItemChanged(selectedPosition);
            popupWindow.showWithItems(mData.get(selectedPosition).getValueList());
        } else {
            if (newSelectedPosition == NO_SELECTION) {
                int lastPosition = selectedPosition;
                // Cleared before notifyItemChanged so the old cell rebinds in its closed look.
                selectedPosition = NO_SELECTION;
                notifyItemChanged(lastPosition);

                popupWindow.dismiss();
            } else {
                if (selectedPosition == newSelectedPosition) {
                    selectedPosition = NO_SELECTION;
                    notifyItemChanged(newSelectedPosition);
                    popupWindow.dismiss();
                } else {
                    int lastPosition = selectedPosition;
                    // Updated before both notifications so the old cell rebinds as closed and the
                    // new one as open.
                    selectedPosition = newSelectedPosition;
                    notifyItemChanged(lastPosition);
                    notifyItemChanged(selectedPosition);
                    popupWindow.showWithItems(mData.get(selectedPosition).getValueList());
                }
            }
        }
    }

    @Override
    public int getDataItemCount() {
        if (mData == null ) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    public void setFilterBarListener(SearchFilterBarModule.FilterBarListener listener) {
        filterBarListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemContainer;
        TextView filterButton;
        LinearLayout filterBox;
        public MyViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.ll_item_container);
            filterButton = itemView.findViewById(R.id.tv_fliter_btn);
            filterBox = itemView.findViewById(R.id.ll_item_box);
        }
    }
}
