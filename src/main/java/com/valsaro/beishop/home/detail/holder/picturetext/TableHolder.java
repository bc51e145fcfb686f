/*
 * Renders a product parameter table as up to two grids, a left one and a right one.
 * TableHolderInfo turns the JSON lists into a flat list of TableCell items and a span count for
 * each grid: header cells come first, then value cells row by row. Each grid uses a
 * GridLayoutManager with vertical scrolling switched off, and its span count equals the number of
 * header cells. bindInfo shows or hides each grid, builds the layout manager and adapter on the
 * first bind, and reuses them on later binds. TableAdapter picks a title or value item layout for
 * each cell and paints its background colour.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情 - 参数规格组件
 */
public class TableHolder extends BasePictureTextHolder<TableHolder.TableHolderInfo> {
    /**
     * Key returned by getValueKey. The factory registers this holder under the hash code of this
     * string.
     */
    public static final String TYPE = "table";

    @BindView(R2.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R2.id.rv_right)
    RecyclerView rvRight;

    /**
     * Each adapter is created on the first bind that has a positive span count for its grid, then
     * kept for reuse. A null adapter means that grid's layout manager has not been set yet, which
     * is why the else branch can safely cast getLayoutManager().
     */
    private TableAdapter leftAdapter;
    private TableAdapter rightAdapter;

    @Override
    public void bindView(Context context, TableHolderInfo entry) {
        bindInfo(context, (TableHolderInfo) entry);
    }

    @Override
    protected View createViewInternal(LayoutInflater inflater, ViewGroup parent) {
        return createView(R.layout.pdtdetail_picturetext_table, inflater, parent);
    }

    public void bindInfo(Context context, TableHolderInfo info) {
        if (info == null) {
            return;
        }
        // A span count of zero means there are no "footage" headers, so the left grid is hidden
        // and its data is not built.
        if (info.getSpanCountLeft() > 0) {
            rvLeft.setVisibility(View.VISIBLE);
            if (leftAdapter == null) {
                // The layout manager is made on the first bind; later binds swap adapter
                // data and update its span count.
                rvLeft.setLayoutManager(new GridLayoutManager(context, info.getSpanCountLeft()) {
                    @Override
                    public boolean canScrollVertically() {
                        //屏蔽GridLayoutManager纵向滚动功能
                        return false;
                    }
                });
                // With nested scrolling off and vertical scrolling blocked, the grid does not
                // scroll by itself, so scroll gestures go to the scrolling parent.
                rvLeft.setNestedScrollingEnabled(false);
                rvLeft.setHasFixedSize(false);
                rvLeft.setFocusable(false);
                // The adapter starts with this first cell list. Later binds replace the list
                // through setData.
                leftAdapter = new TableAdapter(context, info.getDatasLeft());
                rvLeft.setAdapter(leftAdapter);
            } else {
                ((GridLayoutManager) rvLeft.getLayoutManager()).setSpanCount(info.getSpanCountLeft());
                // setData calls notifyDataSetChanged, so the whole grid is rebound.
                leftAdapter.setData(info.getDatasLeft());
            }
        } else {
            rvLeft.setVisibility(View.GONE);
        }

        // The right grid follows the same steps, driven by the "attribute" headers and the "sizes"
        // rows.
        if (info.getSpanCountRight() > 0) {
            rvRight.setVisibility(View.VISIBLE);
            if (rightAdapter == null) {
                rvRight.setLayoutManager(new GridLayoutManager(context, info.getSpanCountRight()) {
                    @Override
                    public boolean canScrollVertically() {
                        //屏蔽GridLayoutManager纵向滚动功能
                        return false;
                    }
                });
                rvRight.setNestedScrollingEnabled(false);
                rvRight.setHasFixedSize(false);
                rvRight.setFocusable(false);
                rightAdapter = new TableAdapter(context, info.getDatasRight());
                rvRight.setAdapter(rightAdapter);
            } else {
                ((GridLayoutManager) rvRight.getLayoutManager()).setSpanCount(info.getSpanCountRight());
                rightAdapter.setData(info.getDatasRight());
            }
        } else {
            rvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Holds two table halves. The left half uses "footage" as its headers and "footage_size" as a
     * flat list of values. The right half uses "attribute" as its headers, an optional "unit" for
     * each header, and "sizes" as a list of value rows.
     */
    static class TableHolderInfo extends BaseHolderInfo {

        @SerializedName("attribute")
        public List<String> mAttribute;
        @SerializedName("sizes")
        public List<List<String>> mSizes;
        @SerializedName("footage")
        public List<String> mFootage;
        @SerializedName("footage_size")
        public List<String> mFootageSize;
        @SerializedName("unit")
        public List<String> mUnit;

        /**
         * Returns an empty list unless both footage and footage_size are non-empty. Otherwise it
         * returns the gray header cells, followed by the value cells in their given order.
         */
        public List<TableCell> getDatasLeft() {
            List<TableCell> list = new ArrayList<>();
            if (mFootage == null || mFootage.size() <= 0) {
                return list;
            }
            if (mFootageSize == null || mFootageSize.size() <= 0) {
                return list;
            }

            for (String head : mFootage) {
                list.add(new TableCell(true, head, "", TableCell.COLOR_GRAY));
            }
            // Rows alternate between white and off-white
            int i = -1;
            for (String value : mFootageSize) {
                i++;
                String background;
                // Integer division turns the cell index into a row index, and the row's parity
                // picks the shade. With 3 headers, indexes 0–2 are row 0 (white), 3–5 are row 1
                // (off-white), and 6 starts row 2 (white). The divisor is non-zero here because
                // footage was checked as non-empty above.
                if (i / getSpanCountLeft() % 2 == 0) {
                    background = TableCell.COLOR_WHITE;
                } else {
                    background = TableCell.COLOR_OFF_WHITE;
                }
                list.add(new TableCell(false, value, "", background));
            }
            return list;
        }

        /**
         * The left grid's column count is the number of "footage" headers, or 0 when that list is
         * null.
         */
        public int getSpanCountLeft() {
            return mFootage == null ? 0 : mFootage.size();
        }

        /**
         * Returns an empty list unless both attribute and sizes are non-empty. Headers come first,
         * then the values of every row.
         */
        public List<TableCell> getDatasRight() {
            List<TableCell> list = new ArrayList<>();
            if (mAttribute == null || mAttribute.size() <= 0) {
                return list;
            }
            if (mSizes == null || mSizes.size() <= 0) {
                return list;
            }

            for (int i = 0; i < mAttribute.size(); i++) {
                String unit;
                // The unit list may be shorter than the attribute list, and missing units become
                // an empty sub-text. For example, attributes [A, B, C] with units ["cm"] give the
                // units "cm", "", "".
                if (mUnit != null && mUnit.size() > i){
                    unit = mUnit.get(i);
                } else {
                    unit = "";
                }
                list.add(new TableCell(true, mAttribute.get(i), unit, TableCell.COLOR_GRAY));
            }
            // Rows alternate between white and off-white
            int i = -1;
            // All rows are flattened into one sequence, and i counts across row boundaries. The
            // shading therefore follows each cell's position in the grid, not the source row it
            // came from. A source row whose length differs from the header count spills into the
            // next grid row.
            for (List<String> row : mSizes) {
                for (String value : row) {
                    i++;
                    String background;
                    if (i / getSpanCountRight() % 2 == 0) {
                        background = TableCell.COLOR_WHITE;
                    } else {
                        background = TableCell.COLOR_OFF_WHITE;
                    }
                    list.add(new TableCell(false, value, "", background));
                }
            }
            return list;
        }

        /**
         * The right grid's column count is the number of "attribute" headers, or 0 when that list
         * is null.
         */
        public int getSpanCountRight() {
            return mAttribute == null ? 0 : mAttribute.size();
        }
    }

    /**
     * One grid item. header selects the title layout, and subText appears only in a title item's
     * unit view. background is an ARGB hex string that is parsed each time the item is bound.
     */
    static class TableCell {
        private static final String COLOR_GRAY = "#FFF2F2F2";
        private static final String COLOR_WHITE = "#FFFFFFFF";
        private static final String COLOR_OFF_WHITE = "#FFF9F9F9";
        boolean header;
        public String text;
        public String subText;
        public String background;

        public TableCell(boolean header, String text, String subText, String background) {
            this.header = header;
            this.text = text;
            this.subText = subText;
            this.background = background;
        }
    }

    /**
     * Inner class that serves one flat TableCell list. The view type comes from each cell's header
     * flag, and each row is bound with its text and background.
     */
    class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_TITLE = 0;
        private static final int TYPE_VALUE = 1;
        private Context context;
        private List<TableCell> cells;

        public TableAdapter(Context context, List<TableCell> cells) {
            this.context = context;
            this.cells = cells;
            // A null list is replaced with an empty one, so getItemCount and get never see null.
            // setData follows the same rule.
            if (this.cells == null) {
                this.cells = new ArrayList<>();
            }
        }

        public void setData(List<TableCell> cells) {
            this.cells = cells;
            if (this.cells == null) {
                this.cells = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return new TableTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_table_title, parent, false));
            } else {
                return new TableValueViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_picturetext_table_value, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Title items show both text and subText. Value items show only text, so a value
            // cell's subText is never displayed.
            if (holder instanceof TableTitleViewHolder) {
                ((TableTitleViewHolder) holder).titleView.setText(cells.get(position).text);
                ((TableTitleViewHolder) holder).unitView.setText(cells.get(position).subText);
            } else if (holder instanceof TableValueViewHolder) {
                ((TableValueViewHolder) holder).valueView.setText(cells.get(position).text);
            }
            // If the colour fails to parse, the error is printed and setBackgroundColor is
            // skipped, so the item keeps whatever background it had before.
            try {
                holder.itemView.setBackgroundColor(Color.parseColor(cells.get(position).background));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells get TYPE_TITLE, and every other cell gets TYPE_VALUE.
            // onCreateViewHolder inflates the matching layout.
            if (cells.get(position).header) {
                return TYPE_TITLE;
            }
            return TYPE_VALUE;
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }

    /**
     * Holds the title item's tv_title and tv_unit views, found once when the item is created.
     */
    class TableTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView unitView;

        public TableTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            unitView = (TextView) itemView.findViewById(R.id.tv_unit);
        }
    }

    /**
     * Holds the value item's tv_value view, found once when the item is created.
     */
    class TableValueViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;

        public TableValueViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    @Override
    protected String getValueKey() {
        return TYPE;
    }
}
