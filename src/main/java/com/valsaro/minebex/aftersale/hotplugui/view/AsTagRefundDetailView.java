/*
 * Shows a two-column row with left text, right text and a right-text color, all taken from an
 * AsTagRefundDetailCell. The views are looked up once in the constructor and filled directly in
 * setItemCell. The factory returns the root View tagged with this object.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagRefundDetailCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;

public class AsTagRefundDetailView implements BaseView {
    private final View mView;
    private final TextView mTvLeft;
    private final TextView mTvRight;
    private AsTagRefundDetailCell mCell;

    public AsTagRefundDetailView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.trade_as_refund_detail, null, false);
        mTvLeft = (TextView) mView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mView.findViewById(R.id.tv_right);
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null or a cell of another type returns early, so the row keeps whatever it showed
        // before.
        if (cell == null || !(cell instanceof AsTagRefundDetailCell)) {
            return;
        }

        mCell = (AsTagRefundDetailCell) cell;
        mTvLeft.setText(mCell.getLeftText());
        mTvRight.setText(mCell.getRightText());
        // Only the right text is recolored; the left text keeps the color set in its layout.
        mTvRight.setTextColor(CommonUtils.parseColor(mCell.getRightTextColor()));
    }

    @Override
    public View getView() {
        return mView;
    }

    public static class AsTagRefundDetailViewFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView baseView = new AsTagRefundDetailView(context);
            View hbImageView = baseView.getView();
            // The tag under tag_refund_view links the returned View back to this BaseView, so it
            // can be bound later through getTag.
            hbImageView.setTag(R.id.tag_refund_view, baseView);
            return hbImageView;
        }

    }
}
