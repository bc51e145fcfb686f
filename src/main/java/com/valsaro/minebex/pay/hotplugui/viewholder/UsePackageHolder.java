/*
 * Renders a row that toggles whether a package is used for payment: an HTML label, an icon and a
 * non-clickable check box. The factory inflates the layout and tags the row with its holder, and
 * each bind passes through bindDataInternal into bindCell. A tap does not flip the box; it posts a
 * ClickPayload with the cell's click event on the default EventBus, and the box reflects
 * getUsePackage again on the next bind.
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
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodUseOtherPackage;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 是否使用套餐
 */

public class UsePackageHolder extends BdBaseHolder {

    /**
     * Holds the last cell accepted by bindCell; the container listener reads it when tapped.
     */
    private PayMethodUseOtherPackage packageCell;

    /**
     * 点击区域
     */
    private View container;
    /**
     * 标题
     */
    private TextView label;
    /**
     * 图标
     */
    private ImageView icon;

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
        // The clickable container doubles as the cell background.
        return container;
    }

    public static class UsePackageFactory implements IVHFactory{

        @Override
        public View create(Context context, ViewGroup parent) {
            UsePackageHolder vh = new UsePackageHolder(context);
            View v= vh.createView(parent);
            v.setTag(vh);
            return v;
        }
    }

    public UsePackageHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View newCellView = LayoutInflater.from(context).inflate(R.layout.pay_ui_use_package,parent,false);
        container = newCellView.findViewById(R.id.rl_pay_use_package);
        label = (TextView)  newCellView.findViewById(R.id.tv_pay_use_package);
        icon = (ImageView)  newCellView.findViewById(R.id.img_pay_use_package);
        checkBox = (CheckBox)  newCellView.findViewById(R.id.cb_pay_use_package);
        return newCellView;
    }


    /**
     * A cell of any other type returns false without changing the views.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayMethodUseOtherPackage) {
            packageCell = (PayMethodUseOtherPackage)itemCell;
        } else {
            return false;
        }
        ViewHelper.setHtmlText(label,packageCell.getTittleLabel());
        String pic = packageCell.getLeftIcon();
        // An "http" value is loaded as a remote image, and any other non-empty value hides the
        // icon. An empty value leaves the icon's visibility and image as they were.
        if (!TextUtils.isEmpty(pic)) {
            if(pic.startsWith("http")){
               ViewHelper.loadImage(context, icon, pic);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        // With the box not clickable, taps fall through to the container listener and the checked
        // state changes only through rebinding.
        checkBox.setClickable(false);
        // Only the value 1 checks the box; for example, 0 or 2 both leave it unchecked.
        checkBox.setChecked(packageCell.getUsePackage()==1);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder only posts the payload; the subscriber handling it decides whether
                // the package use changes.
                HotPlugModels.ClickPayload payload = new HotPlugModels.ClickPayload();
                payload.clickEvent = packageCell.getClickEvent();
                EventBus.getDefault().post(payload);
            }
        });
        return false;
    }
}
