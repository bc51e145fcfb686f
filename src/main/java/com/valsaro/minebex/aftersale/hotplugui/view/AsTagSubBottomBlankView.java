/*
 * Draws a spacer with an outer background color and an inner panel with rounded bottom corners;
 * both colors come from an AsTagSubBottomBlankCell. The constructor finds the two views and wraps
 * the coloring in a Runnable, and setItemCell stores the cell and runs it. The factory returns the
 * root View tagged with this object.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubBottomBlankCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

public class AsTagSubBottomBlankView implements BaseView {
    private View mView;
    private AsTagSubBottomBlankCell mCell;
    private Runnable mBindRunnable;

    public AsTagSubBottomBlankView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.trade_as_tag_sub_bottom_blank, null, false);
        final View bgView = DisplayUtils.findView(mView, R.id.bg);
        final View subBgView = DisplayUtils.findView(mView, R.id.sub_bg);

        // The Runnable reads mCell at run time, so it only works after setItemCell has assigned a
        // cell.
        mBindRunnable = new Runnable() {
            @Override
            public void run() {
                bgView.setBackgroundColor(CommonUtils.parseColor(mCell.getBackColor()));

                GradientDrawable subBg = new GradientDrawable();
                subBg.setColor(CommonUtils.parseColor(mCell.getSubBlankColor()));
                float corner = CommonUtils.dpToPx(bgView.getContext(), 8.0F);
                // The radius pairs run top-left, top-right, bottom-right, bottom-left. The four
                // zeros keep the top corners square, and the last four values round the bottom
                // corners by 8dp converted to pixels.
                subBg.setCornerRadii(new float[]{0, 0, 0, 0, corner, corner, corner, corner});
                subBgView.setBackgroundDrawable(subBg);
            }
        };
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null and other cell types are ignored.
        if (cell instanceof AsTagSubBottomBlankCell) {
            mCell = (AsTagSubBottomBlankCell) cell;
            mBindRunnable.run();
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    public static class AsTagSubBottomBlankViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagSubBottomBlankView(context);
            View subBottomBlankView = view.getView();
            subBottomBlankView.setTag(R.id.tag_refund_view, view);
            return subBottomBlankView;
        }
    }
}
