/*
 * Renders a points-payment row with a title, an optional subtitle, an icon and a check box showing
 * whether the option is selected. The factory inflates the layout and tags the row with its
 * holder, and bindDataInternal passes each cell to bindCell. The holder never changes the
 * selection itself: a tap posts a ClickPayload carrying the cell's click event on the default
 * EventBus, and the selection shown is whatever getSwitchSelected returns at the next bind.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodOtherCell;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 积分支付
 */

public class PointHolder extends BdBaseHolder {

    /**
     * Holds the last cell accepted by bindCell; the row listener reads it when tapped.
     */
    private PayMethodOtherCell pointCell;
    /**
     * 点击区域
     */
    private View row;
    /**
     * 余额标题
     */
    private TextView title;
    /**
     * 余额图标
     */
    private ImageView icon;

    /**
     * 余额说明文字
     */
    private TextView subTitle;
    /**
     * 选择框
     */
    private CheckBox checkBox;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    @Override
    protected View getCellBackGround() {
        return row;
    }

    public static class PointFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PointHolder vh = new PointHolder(context);
            View v = vh.createView(parent);
            v.setTag(vh);
            return v;
        }
    }

    public PointHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View newCellView = LayoutInflater.from(context).inflate(R.layout.pay_ui_method_point, parent, false);
        title = (TextView) newCellView.findViewById(R.id.tv_pay_with_point);
        subTitle = (TextView) newCellView.findViewById(R.id.tv_pay_sub_title);
        icon = (ImageView) newCellView.findViewById(R.id.img_pay_with_point);
        checkBox = (CheckBox) newCellView.findViewById(R.id.cb_pay_with_point);
        row = newCellView.findViewById(R.id.rl_pay_with_point);
        return newCellView;
    }

    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayMethodOtherCell) {
            pointCell = (PayMethodOtherCell) itemCell;
        } else {
            // Any other cell type returns false before any view is changed.
            return false;
        }

        // The label and the extra text are joined before HTML parsing, so markup can span both
        // parts.
        ViewHelper.setHtmlText(title, pointCell.getTittleLabel() + pointCell.getTittleExTra());
        if (!TextUtils.isEmpty(pointCell.getBottomText())) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(pointCell.getBottomText());
        } else {
            subTitle.setVisibility(View.GONE);
        }
        // A value starting with "http" is loaded as a remote image, and the exact name
        // "ic_order_balance" maps to a bundled drawable. Any other value, or an empty one, leaves
        // the icon unchanged.
        String pic = pointCell.getLeftIcon();
        if (!TextUtils.isEmpty(pic)) {
            if (pic.startsWith("http")) {
                ViewHelper.loadImage(context, icon, pic);
            } else if (pic.equals("ic_order_balance")) {
                icon.setImageResource(R.drawable.ic_order_purse);
            }
        }
        // The check box is made non-clickable so taps reach the row listener and its state changes
        // only through rebinding.
        checkBox.setClickable(false);
        checkBox.setChecked(pointCell.getSwitchSelected());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder only posts the event on the default EventBus; whatever subscriber
                // handles it decides the effect.
                HotPlugModels.ClickPayload payload = new HotPlugModels.ClickPayload();
                payload.clickEvent = pointCell.getClickEvent();
                EventBus.getDefault().post(payload);
            }
        });
        return false;
    }
}
