/*
 * Draws a divider line inside two nested background areas. All three colours come from an
 * AsTagSubLineCell. The view inflates as_tagsubline_view into a vertical LinearLayout and keeps
 * references to the line and the two background views. The factory hands the view out, tagged with
 * itself. setItemCell recolours the three views whenever a matching cell is bound.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubLineCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 售后线
 *
 */
public class AsTagSubLineView extends LinearLayout implements BaseView {

    private AsTagSubLineCell cell;
    private View lineView;
    private View backView;
    private View subBackView;

    public AsTagSubLineView(Context context) {
        this(context,null);
    }

    public AsTagSubLineView(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    /**
     * Reached from both shorter constructors with null attrs or defStyle 0, so every construction
     * path inflates the layout once.
     */
    public AsTagSubLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setVerticalOrientation();
        // Inflation must come before the lookups, because the three ids only exist in the tree
        // once the layout has been attached to this view.
        inflate(getContext(), R.layout.as_tagsubline_view, this);
        lineView = findViewById(R.id.v_as_tagsubline);
        backView = findViewById(R.id.rl_as_tagsubline_bg);
        subBackView = findViewById(R.id.rl_as_tagsubline);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {

        // Anything that is not an AsTagSubLineCell, including null, is skipped without error,
        // leaving the previous colours in place.
        if (itemCell instanceof AsTagSubLineCell) {
            this.cell = (AsTagSubLineCell) itemCell;
            // The line and the two background views each take their own colour string from the
            // cell, so each one can be changed without touching the others.
            lineView.setBackgroundColor(CommonUtils.parseColor(cell.getLineColor()));
            backView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
            subBackView.setBackgroundColor(CommonUtils.parseColor(cell.getSubBackColor()));
        }

    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTagSubLineViewFactory implements IVHFactory{

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTagSubLineView(context);
            View contentView = baseView.getView();
            // The tag lets a holder of the plain View retrieve the BaseView through
            // getTag(R.id.tag_refund_view) before binding data.
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
