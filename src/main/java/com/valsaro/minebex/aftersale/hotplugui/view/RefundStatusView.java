/*
 * A horizontal, white, padded row that shows a title and an icon for the finished or unfinished
 * state, both taken from a RefundStatusCell. The class is itself the LinearLayout. The one- and
 * two-argument constructors chain to the three-argument one, which sets up the layout and inflates
 * the children into this view before looking them up. getView returns the view itself, and the
 * factory tags it with itself.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundStatusCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

public class RefundStatusView extends LinearLayout implements BaseView {

    ImageView mIvIcon;
    TextView mTvTitle;
    RefundStatusCell mRefundStatusCell;

    public RefundStatusView(Context context) {
        this(context, null);
    }

    public RefundStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefundStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Orientation, gravity, background and padding are applied to this layout before its
        // children are added from aftersale_status_view.
        setupLayout();
        inflate(getContext(), R.layout.aftersale_status_view, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_img_status);
        mTvTitle = (TextView) findViewById(R.id.tv_aftersale_status);
    }

    private void setupLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // One dimension resource supplies the same padding on all four sides.
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.ui_padding_10);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null and other cell types are ignored, leaving the previous icon and title in place.
        if (cell instanceof RefundStatusCell) {
            mRefundStatusCell = (RefundStatusCell) cell;
            // The boolean picks one of two fixed icons; the title is set in both cases.
            if (mRefundStatusCell.isFinish()) {
                mIvIcon.setImageResource(R.drawable.ic_aftersale_finish);
            } else {
                mIvIcon.setImageResource(R.drawable.ic_aftersale_unfinish);
            }
            mTvTitle.setText(mRefundStatusCell.getTitle());
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class RefundStatusViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new RefundStatusView(context);
            View switchView = view.getView();
            // The view is stored under tag_refund_view as its own BaseView.
            switchView.setTag(R.id.tag_refund_view, view);
            return switchView;
        }
    }
}
