/*
 * A selectable filter item that shows either a text button or an icon button, chosen from the
 * icons of the SearchActivityFilter it is given. setActivityFilter must be called before clicks do
 * anything; it stores the filter, position and listener and copies the filter's selected flag into
 * the view. Each click flips that local flag, updates the selected state of the text box and, in
 * icon mode, the icon, then reports the new state to the listener.
 */
package com.valsaro.beishop.home.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DensityUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchActivityFilter;

/**
 * "特惠"条件筛选Item
 */
public class SearchActivityItemView extends RelativeLayout {

    private static final float ITEM_HEIGHT = 70;

    private RelativeLayout itemContainer;
    private TextView filterText;
    private LinearLayout itemBox;
    private ImageView filterIcon;
    private RelativeLayout imgBox;

    private SearchActivityFilter filter;

    /**
     * Local selection state. It starts from filter.mSelected in setActivityFilter, and clicks
     * change only this flag, never the filter, so the filter learns of a change only through the
     * listener.
     */
    private boolean selected = false;

    private OnSelectListener selectListener;

    /**
     * item显示的位置, 不设置默认为0
     */
    private int position;

    public SearchActivityItemView(Context context) {
        super(context);
        init(context);
    }

    public SearchActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchActivityItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(getContext(), R.layout.search_activity_item, this);
        int height = DensityUtils.dp2px(context, ITEM_HEIGHT);
        itemContainer = view.findViewById(R.id.ll_item_container);
        filterText = view.findViewById(R.id.tv_fliter_btn);
        itemBox = view.findViewById(R.id.ll_item_box);
        filterIcon = view.findViewById(R.id.iv_fliter_btn);
        imgBox = view.findViewById(R.id.rl_item_img_box);

        itemBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored before setActivityFilter has stored a filter, including when
                // it was only ever given null.
                if(filter == null){
                    return;
                }

                selected = !selected;
                itemBox.setSelected(selected);

                if(selectListener != null){
                    selectListener.onSelect(filter, selected, position);
                }
            }
        });

        // In icon mode a click toggles the state, swaps the icon and loads it without the image
        // loader's animation.
        imgBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filter == null){
                    return;
                }

                selected = !selected;
                itemBox.setSelected(selected);

                // The icon only changes when both icons are non-empty, the same test
                // setActivityFilter uses to pick icon mode.
                if (!TextUtils.isEmpty(filter.mSelectIcon) && !TextUtils.isEmpty(filter.mSelectedIcon)) {
                    if (selected) {
                        ImageLoader.with(getContext()).load(filter.mSelectedIcon).dontAnimate().into(filterIcon);
                    } else {
                        ImageLoader.with(getContext()).load(filter.mSelectIcon).dontAnimate().into(filterIcon);
                    }
                }

                if(selectListener != null){
                    selectListener.onSelect(filter, selected, position);
                }
            }
        });
    }

    /**
     * 设置"特惠"筛选Item, itemView会根据SearchActivityFilter的属性显示
     *
     * @param filter   筛选对象, 记录了选项的显示信息<br/>
     * @param position 显示的位置, 点击时回传给监听器
     * @param listener 设置当item被点击的监听器
     */
    public void setActivityFilter(final SearchActivityFilter filter, int position, OnSelectListener listener) {
        // A null filter leaves the view, its earlier filter and its listener unchanged.
        if (filter == null) {
            return;
        }

        this.filter = filter;
        this.position = position;

        itemBox.setSelected(filter.mSelected);
        filterText.setText(filter.mName);

        selected = filter.mSelected;
        this.selectListener = listener;

        // If both mSelectIcon and mSelectedIcon are non-empty, the image box is shown with the
        // icon that matches the current state; if either is empty, only the text box is shown.
        if (!TextUtils.isEmpty(filter.mSelectIcon) && !TextUtils.isEmpty(filter.mSelectedIcon)) {
            itemBox.setVisibility(GONE);
            imgBox.setVisibility(VISIBLE);

            if (selected) {
                ImageLoader.with(getContext()).load(filter.mSelectedIcon).into(filterIcon);
            } else {
                ImageLoader.with(getContext()).load(filter.mSelectIcon).into(filterIcon);
            }
        } else {
            itemBox.setVisibility(VISIBLE);
            imgBox.setVisibility(GONE);
        }
    }

    public interface OnSelectListener{
        void onSelect(SearchActivityFilter filter, boolean selected, int position);
    }
}
