/*
 * Shows a single code string on coloured backgrounds. The view inflates
 * as_tag_sub_refund_code_view into a vertical LinearLayout. setItemCell takes the text, text
 * colour, the TextView's own background and the outer container colour from an
 * AsTagSubRefundCodeCell. The nested factory builds the view and tags it with itself so it can be
 * bound later.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundCodeCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 售后退货信息
 */
public class AsTagSubRefundCodeView extends LinearLayout implements BaseView {

    private View backView;
    private TextView codeText;
    private AsTagSubRefundCodeCell cell;

    public AsTagSubRefundCodeView(Context context) {
        this(context, null);
    }

    public AsTagSubRefundCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor funnels into this one; attrs is null and defStyle 0 when the shorter forms
     * are used.
     */
    public AsTagSubRefundCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setVerticalOrientation();
        // The layout must be attached before findViewById. Otherwise backView and codeText would
        // be null and the first bind would fail.
        inflate(getContext(), R.layout.as_tag_sub_refund_code_view, this);
        backView = findViewById(R.id.l_as_tag_subrefundcode_view);
        codeText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_code_view);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // Only AsTagSubRefundCodeCell is handled. Null or other cells fall through and change
        // nothing.
        if (itemCell instanceof AsTagSubRefundCodeCell) {
            this.cell = (AsTagSubRefundCodeCell) itemCell;
            backView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
            codeText.setText(cell.getText());
            codeText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            // The code TextView takes subBackColor as its own background, while backView behind it
            // takes backColor, giving two independently coloured layers.
            codeText.setBackgroundColor(CommonUtils.parseColor(cell.getSubBackColor()));
        }

    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTagSubRefundCodeViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTagSubRefundCodeView(context);
            View contentView = baseView.getView();
            // Tagging with R.id.tag_refund_view lets code holding only the View reach the BaseView
            // and bind a cell to it.
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
