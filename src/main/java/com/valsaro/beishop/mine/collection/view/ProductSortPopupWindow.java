/*
 * A full-width popup that lists sort options in a vertical RecyclerView. The constructor inflates
 * the layout, sets the size and touch behaviour, binds the annotated views, and only then builds
 * the adapter, because initViews reads those views. Callers supply data with setSortData and can
 * mark a choice with setSelectedSort. A row click tells the caller's listener, closes the popup
 * and marks the clicked option as selected; a tap on the container also closes it. selectedSort
 * keeps the group passed in, so setEnabledState can flip its expanded flag.
 */
package com.valsaro.beishop.mine.collection.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductSortPopupAdapter;
import com.valsaro.beishop.mine.collection.model.CategoryInfo;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortPopupViewHolder;

import java.util.List;

/**
 * 排序
 *
 */
public class ProductSortPopupWindow extends PopupWindow {

    /**
     * These equal the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
     */
    private static final int FULL_WINDOW = -1;
    private static final int AUTO_HEIGHT = -2;

    @BindView(R2.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R2.id.rv_list)
    RecyclerView mRvList;
    @BindView(R2.id.view_mask)
    View mViewMask;

    private ProductSortPopupViewHolder.OnItemClickListener itemClickListener;
    private CollectionProductSortPopupAdapter sortAdapter;
    private CategoryInfo selectedSort;

    /**
     * A popuHeight of zero or less falls back to wrap-content height; any positive value is used
     * as a height in pixels.
     */
    public ProductSortPopupWindow(int popuHeight, Activity context, ProductSortPopupViewHolder.OnItemClickListener itemClickListener) {
        super();
        this.itemClickListener = itemClickListener;
        //view
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_popup_product_sort, null, false);
        setContentView(view);
        //参数
        setWidth(FULL_WINDOW);
        setHeight(popuHeight <= 0 ? AUTO_HEIGHT : popuHeight);
        setTouchable(true);
        setOutsideTouchable(true);
        // Sets a background drawable that has no bitmap, so nothing is drawn behind the content
        // view.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // Must run before initViews, which calls methods on mRvList and mRlContainer.
        ButterKnife.bind(this, view);
        initViews(context);
    }

    private void initViews(Context context) {
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        // The wrapper first notifies the outside listener, which may be null, then lets the popup
        // itself react to the row click.
        sortAdapter = new CollectionProductSortPopupAdapter(context, new ProductSortPopupViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryInfo categoryInfo, CategoryInfo.CategoryOption item, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(categoryInfo, item, position);
                }
                // Closing comes first; then the clicked option's categoryId becomes the adapter's
                // selected key.
                dismiss();
                setSelectedSort(item.categoryId);
            }
        });
        mRvList.setAdapter(sortAdapter);
        mRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 设置排序数据
     *
     * @param sort    排序组
     * @param sortList 排序选项
     */
    public void setSortData(CategoryInfo sort, List<CategoryInfo.CategoryOption> sortList) {
        // The group is stored even if the adapter is null, so setEnabledState can still reach it.
        selectedSort = sort;
        if (sortAdapter != null) {
            sortAdapter.updateOptions(sort, sortList);
        }
    }

    /**
     * 设置当前选中排序
     *
     * @param selectedSortKey {@link CategoryInfo.CategoryOption#categoryId}
     */
    public void setSelectedSort(String selectedSortKey) {
        if (sortAdapter != null) {
            sortAdapter.setSelectedKey(selectedSortKey);
        }
    }

    /**
     * Writes the flag straight into the CategoryInfo given to setSortData; it has no effect before
     * that call or when null was passed.
     */
    public void setEnabledState(boolean enabled) {
        if (selectedSort != null) {
            selectedSort.expanded = enabled;
        }
    }

}
