/*
 * Shows a single line of refund information text whose background color, text color and text come
 * from an AsRefundInfoTextCell. Each bind replaces all three. The nested Factory builds an
 * instance and tags its root with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsRefundInfoTextCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

public class AsRefundInfoTextView extends LinearLayout implements BaseView {

    private View container;
    private TextView textView;
    private AsRefundInfoTextCell cell;

    public AsRefundInfoTextView(Context context) {
        this(context, null);
    }

    public AsRefundInfoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsRefundInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setVertical();
        inflate(getContext(), R.layout.as_refund_info_text_view, this);

        // Inner container that takes the cell's background color; this outer layout's own
        // background is not changed.
        container = findViewById(R.id.rl_refund_info_text);
        textView = (TextView) findViewById(R.id.tv_refund_info_text);
    }

    private void setVertical() {
        setOrientation(VERTICAL);
    }


    @Override
    public void setItemCell(ItemCell cell) {
        if (cell instanceof AsRefundInfoTextCell) {
            this.cell = (AsRefundInfoTextCell) cell;

            // The color string goes through CommonUtils.parseColor, the same conversion used for
            // the text color below.
            container.setBackgroundColor(CommonUtils.parseColor(this.cell.getBackColor()));

            textView.setTextColor(CommonUtils.parseColor(this.cell.getTextColor()));
            textView.setText(this.cell.getText());
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class Factory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup viewGroup) {

            AsRefundInfoTextView view = new AsRefundInfoTextView(context);
            View innerView = view.getView();
            // Stores the view under tag_refund_view on its own root, which is this same object.
            innerView.setTag(R.id.tag_refund_view, view);
            return innerView;
        }
    }
}
