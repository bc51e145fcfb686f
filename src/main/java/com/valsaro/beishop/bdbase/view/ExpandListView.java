/*
 * Makes a ListView measure itself at the height of all its rows, instead of the height its parent
 * offers.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开、显示全部条目的 ListView
 */
public class ExpandListView extends ListView {
    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大的 AT_MOST 高度测量，让列表按全部条目的高度展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        // The size is shifted right by two so it fits in the bits MeasureSpec leaves beside the
        // mode; only the height spec changes, and the width spec passes through.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
