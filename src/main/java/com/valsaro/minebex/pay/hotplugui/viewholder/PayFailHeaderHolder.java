/*
 * Shows a payment-failure header with a top title, a left icon, and a bottom text that is split
 * across two text views at its line breaks. bindDataInternal casts whatever it receives to
 * ItemCell and passes it to bindCell, which acts only on a PayFailHeaderCell.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHeaderCell;
import com.valsaro.minebex.utils.ViewHelper;

public class PayFailHeaderHolder extends BaseHolder {
    private PayFailHeaderCell cell;
    private TextView rightTitleView;
    private TextView middleTitleView;
    private TextView bottomTitleView;
    private ImageView leftIconView;

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindCell((ItemCell) data);
    }

    public PayFailHeaderHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_fail_header_cell, parent, false);
        rightTitleView = rootView.findViewById(R.id.tv_right_title);
        middleTitleView = rootView.findViewById(R.id.tv_middle_title);
        bottomTitleView = rootView.findViewById(R.id.tv_bottom_title);
        leftIconView = rootView.findViewById(R.id.iv_left_icon);
        return rootView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayFailHeaderCell) {
            cell = (PayFailHeaderCell) itemCell;
            ViewHelper.setPlainText(rightTitleView, cell.getTopTitleText());
            ViewHelper.loadImage(context, leftIconView, cell.getLeftIcon());
            String title = cell.getBottomTitleText();
            // An empty or null bottom text leaves both the middle and bottom views as they were.
            if (!TextUtils.isEmpty(title)) {
                // Only the first two lines are used. "Payment failed\nPlease retry" puts "Payment
                // failed" in the middle view and "Please retry" in the bottom view, and a third
                // line would be dropped.
                String[] titls = title.split("\n");
                if (titls != null) {
                    if (titls.length > 1) {
                        ViewHelper.setPlainText(middleTitleView, titls[0]);
                        ViewHelper.setPlainText(bottomTitleView, titls[1]);
                    } else {
                        ViewHelper.setPlainText(middleTitleView, titls[0]);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the header view and tags it with its holder so the holder can be recovered from the
     * view.
     */
    public static class PayFailHeaderHolderFactory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PayFailHeaderHolder viewHolder = new PayFailHeaderHolder(context);
            View convertView = viewHolder.createView(parent);
            convertView.setTag(viewHolder);
            return convertView;
        }
    }
}
