/*
 * Shows a refund title, time and description from a RefundTypeDescCell on a white, padded
 * background. The class is itself the RelativeLayout. The one- and two-argument constructors chain
 * to the three-argument one, which applies the background and padding and then inflates the three
 * text views into this layout. setItemCell fills the views directly, and the factory returns the
 * view tagged with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundTypeDescCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class RefundTypeDescView extends RelativeLayout implements BaseView {

    private TextView mTvRefundTitle;
    private TextView mTvRefundTime;
    private TextView mTvRefundDesc;
    private RefundTypeDescCell mRefundCell;

    public RefundTypeDescView(Context context) {
        this(context, null);
    }

    public RefundTypeDescView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundTypeDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setupLayout();
        // Padding and background are set before the children from aftersale_refundtype_desc_view
        // are attached to this layout.
        inflate(getContext(), R.layout.aftersale_refundtype_desc_view, this);

        mTvRefundTitle = (TextView) findViewById(R.id.as_refund_type_desc_view_tv_title);
        mTvRefundTime = (TextView) findViewById(R.id.as_refund_type_desc_view_tv_time);
        mTvRefundDesc = (TextView) findViewById(R.id.as_refund_type_desc_view_tv_desc);
    }

    private void setupLayout() {
        setBackgroundColor(Color.WHITE);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null and other cell types leave the view unchanged.
        if (!(cell instanceof RefundTypeDescCell)) {
            return;
        }
        mRefundCell = (RefundTypeDescCell) cell;
        mTvRefundTitle.setText(mRefundCell.getRefundTitle());
        mTvRefundTime.setText(mRefundCell.getRefundTime());
        // The description may contain a literal backslash followed by n; replace turns each such
        // two-character pair into a real line break. For example, the characters a, backslash, n,
        // b show "a" on one line and "b" on the next.
        mTvRefundDesc.setText(mRefundCell.getRefundDesc().replace("\\n","\n"));
    }

    @Override
    public View getView() {
        return this;
    }

    public static class RefundTypeDescViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new RefundTypeDescView(context);
            View switchView = view.getView();
            // Storing the view under tag_refund_view as its own BaseView lets callers get the
            // BaseView back from the View.
            switchView.setTag(R.id.tag_refund_view, view);
            return switchView;
        }
    }
}
