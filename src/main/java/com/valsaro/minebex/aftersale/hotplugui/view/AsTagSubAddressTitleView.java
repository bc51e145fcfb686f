/*
 * Draws an address header with an outer background color, an inner panel with rounded top corners,
 * a title text, and a button that copies the cell's address to the clipboard and shows a toast.
 * Views are found once in the constructor and filled by a Runnable that setItemCell runs after
 * storing the AsTagSubAddressTitleCell. The factory returns the root View tagged with this object.
 */
package com.valsaro.minebex.aftersale.hotplugui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.aftersale.hotplugui.cell.AsTagSubAddressTitleCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseView;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DisplayUtils;

public class AsTagSubAddressTitleView implements BaseView {
    private View mView;
    private AsTagSubAddressTitleCell mCell;
    private Runnable mBindRunnable;

    /**
     * The context is final because the click listener uses it to show the toast.
     */
    public AsTagSubAddressTitleView(final Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.as_tag_sub_address_title_view, null, false);
        final View bgView = DisplayUtils.findView(mView, R.id.bg);
        final View subBgView = DisplayUtils.findView(mView, R.id.sub_bg);
        final TextView textView = DisplayUtils.findView(mView, R.id.text);
        final View btnView = DisplayUtils.findView(mView, R.id.btn);

        // The Runnable reads mCell each time it runs, so setItemCell must set the cell first.
        mBindRunnable = new Runnable() {
            @Override
            public void run() {
                bgView.setBackgroundColor(CommonUtils.parseColor(mCell.getBackColor()));

                GradientDrawable subBg = new GradientDrawable();
                subBg.setColor(CommonUtils.parseColor(mCell.getSubBackColor()));
                // 8dp is converted to pixels for the current display; for example, it becomes 16px
                // at density 2.
                float corner = CommonUtils.dpToPx(bgView.getContext(), 8.0F);
                // GradientDrawable takes four x/y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so only the two top corners are rounded.
                subBg.setCornerRadii(new float[]{corner, corner, corner, corner, 0, 0, 0, 0});
                subBgView.setBackgroundDrawable(subBg);

                textView.setText(mCell.getText());
                textView.setTextColor(CommonUtils.parseColor(mCell.getTextColor()));




                btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The address is read at tap time, so it comes from the most recent cell;
                        // the toast reports that the copy succeeded.
                        DisplayUtils.copyToClipboard(btnView.getContext(), mCell.getAddress(), "");
                        com.dovar.dtoast.DToast.showToast(context, "复制成功");
                    }
                });
            }
        };
    }

    @Override
    public void setItemCell(ItemCell cell) {
        // Null and other cell types leave the view unchanged.
        if (cell instanceof AsTagSubAddressTitleCell) {
            mCell = (AsTagSubAddressTitleCell) cell;
            mBindRunnable.run();
        }
    }

    @Override
    public View getView() {
        return mView;
    }

    public static class AsTagSubAddressTitleViewFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            BaseView view = new AsTagSubAddressTitleView(context);
            View subBottomBlankView = view.getView();
            subBottomBlankView.setTag(R.id.tag_refund_view, view);
            return subBottomBlankView;
        }
    }
}
