/*
 * Shows a single time string as a coloured text row. A vertical LinearLayout inflates
 * as_timeline_view and caches the one TextView it needs. setItemCell sets the time, its text
 * colour and its background from an AsTimeLineCell. The nested factory creates the view and tags
 * it with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTimeLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 售后时间线
 *
 */
public class AsTimeLineView extends LinearLayout implements BaseView {

    private AsTimeLineCell cell;
    private TextView timeText;

    public AsTimeLineView(Context context) {
        this(context,null);
    }

    public AsTimeLineView(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    /**
     * Reached from both shorter constructors with null attrs and defStyle 0, so inflation runs
     * exactly once.
     */
    public AsTimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setVerticalOrientation();
        // timeText can only be found after this call has attached the layout's children to this
        // view.
        inflate(getContext(), R.layout.as_timeline_view, this);
        timeText = (TextView) findViewById(R.id.tv_as_timeline);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // A null or non-AsTimeLineCell argument fails the check and the previous time stays on
        // screen.
        if (itemCell instanceof AsTimeLineCell) {
            this.cell = (AsTimeLineCell) itemCell;
            timeText.setText(cell.getTime());
            timeText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            // backColor is applied to the TextView, not to this LinearLayout, so only the area the
            // TextView covers is tinted.
            timeText.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }

    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTimeLineViewFactory implements IVHFactory{

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTimeLineView(context);
            View contentView = baseView.getView();
            // The tag gives code holding only the View a way back to the BaseView through
            // getTag(R.id.tag_refund_view).
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
