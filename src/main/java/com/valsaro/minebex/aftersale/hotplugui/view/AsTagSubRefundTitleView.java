/*
 * Shows a header row with a title, a price and a time over two nested coloured backgrounds. The
 * view inflates as_tag_sub_refund_title_view into a vertical LinearLayout and caches the three
 * TextViews and two background views. setItemCell fills them from an AsTagSubRefundTitleCell. The
 * nested factory creates and tags the view so the caller can find the BaseView and bind it.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubRefundTitleCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

/**
 * 售后退货标题部分
 *
 */
public class AsTagSubRefundTitleView extends LinearLayout implements BaseView {

    private View backView;
    private View subBackView;
    private TextView titleText;
    private TextView priceText;
    private TextView timeText;
    private AsTagSubRefundTitleCell cell;

    public AsTagSubRefundTitleView(Context context) {
        this(context,null);
    }

    public AsTagSubRefundTitleView(Context context,AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    /**
     * The one-argument and two-argument constructors chain here, passing null attrs and defStyle
     * 0, so setup happens once on every path.
     */
    public AsTagSubRefundTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setVerticalOrientation();
        // All five lookups depend on this inflation having put the layout's children under this
        // view, so the order must stay.
        inflate(getContext(), R.layout.as_tag_sub_refund_title_view, this);
        backView = findViewById(R.id.rl_tag_sub_refund_title_bg);
        subBackView = findViewById(R.id.rl_tag_sub_refund_title);
        titleText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_text);
        priceText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_price);
        timeText = (TextView) findViewById(R.id.tv_as_tag_sub_refund_title_time);
    }

    private void setVerticalOrientation() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setItemCell(ItemCell itemCell) {
        // instanceof filters out null and foreign cell types, so such calls leave the previous
        // title, price and time on screen.
        if (itemCell instanceof AsTagSubRefundTitleCell) {
            this.cell = (AsTagSubRefundTitleCell) itemCell;
            // Title, price and time all take the same textColor from the cell, parsed once per
            // label. For example, a red textColor makes all three labels red.
            titleText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            titleText.setText(cell.getText());
            priceText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            priceText.setText(cell.getPrice());
            timeText.setTextColor(CommonUtils.parseColor(cell.getTextColor()));
            timeText.setText(cell.getTime());
            // backView and subBackView are coloured from backColor and subBackColor. These are
            // separate values, so the outer and inner areas can differ.
            backView.setBackgroundColor(CommonUtils.parseColor(cell.getBackColor()));
            subBackView.setBackgroundColor(CommonUtils.parseColor(cell.getSubBackColor()));
        }

    }

    @Override
    public View getView() {
        return this;
    }


    public static class AsTagSubRefundTitleViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup customViewGroup) {

            BaseView baseView = new AsTagSubRefundTitleView(context);
            View contentView = baseView.getView();
            // The BaseView is attached as a tag so that getTag(R.id.tag_refund_view) on the
            // returned View gives back the object to bind.
            contentView.setTag(R.id.tag_refund_view, baseView);
            return contentView;
        }
    }

}
