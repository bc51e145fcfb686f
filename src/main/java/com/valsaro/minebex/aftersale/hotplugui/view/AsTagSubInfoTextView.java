/*
 * Shows one block of coloured text. A vertical LinearLayout inflates as_tagsubinfotext_view, and
 * setItemCell copies the text and three colours from an AsTagSubInfoTextCell onto it. The nested
 * factory builds the view and tags it with itself before returning it. setItemCell then fills it
 * with data and can be called again to show another cell.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubInfoTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

public class AsTagSubInfoTextView extends LinearLayout implements BaseView {

    private View background;
    private TextView text;
    private AsTagSubInfoTextCell cell;

    public AsTagSubInfoTextView(Context context) {
        this(context,null);
    }

    public AsTagSubInfoTextView(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    /**
     * The other two constructors chain here with null attrs and defStyle 0, so initView runs
     * exactly once whichever constructor is used.
     */
    public AsTagSubInfoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setVerticalOrientation();
        // With this as root, the layout's children are attached directly to this view. Both
        // findViewById lookups below depend on that and would return null if moved above this
        // call.
        inflate(getContext(), R.layout.as_tagsubinfotext_view, this);
        text = (TextView) findViewById(R.id.tv_as_tagsub_info_text);
        background = findViewById(R.id.tv_as_tagsub_info_bg);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {

        // instanceof is false for null as well as for other cell types, so such input is ignored
        // and the view keeps whatever it showed before.
        if (itemCell instanceof AsTagSubInfoTextCell) {
            this.cell = (AsTagSubInfoTextCell) itemCell;
            text.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            text.setText(cell.getText());
            // The TextView's own background and the outer background view get separate colours
            // (subBackColor and backColor), so the two areas can be shaded independently.
            text.setBackgroundColor(CommonUtils.parseColor(cell.getSubBackColor()));
            background.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
        }

    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTagSubInfoTextViewFactory implements IVHFactory{

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTagSubInfoTextView(context);
            View contentView = baseView.getView();
            // The BaseView is stored under tag_refund_view so that code holding only the returned
            // View can get it back with getTag(R.id.tag_refund_view) and call setItemCell on it.
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
