/*
 * Renders the "become a seller" row on the pay page: a left icon, a title, an optional coloured
 * right title, a right label image and an arrow. The factory inflates the layout and tags the row
 * with its holder, and each bind passes through bindDataInternal into bindCell. A tap does not act
 * locally: it posts a ClickPayload holding the cell's click event on the default EventBus for a
 * subscriber to handle. View fields are set in makeViewInternal, which must precede binding.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model2.HotPlugModels;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodToBeSellerCell;
import com.valsaro.minebex.utils.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 成为卖家Holder
 */

public class ToBeSellerHolder extends BdBaseHolder{

    /**
     * Holds the last cell accepted by bindCell; the row listener reads it when tapped.
     */
    private PayMethodToBeSellerCell sellerCell;

    //root view
    private View rootView;
    //区域
    private View container;
    private  TextView title;
    private  TextView rightTitle;
    private  ImageView leftIcon;
    private  ImageView rightArrow;
    private  ImageView rightLabel;

    public static class ToBeSellerFactory implements IVHFactory{
        @Override
        public View create(Context context, ViewGroup parent) {
            ToBeSellerHolder holder = new ToBeSellerHolder(context);
            View rowView = holder.createView(parent);
            rowView.setTag(holder);
            return rowView;
        }
    }

    public ToBeSellerHolder(Context context){
        super(context);
    }

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    @Override
    protected View getCellBackGround() {
        // The region container rather than the whole root is exposed as the cell background.
        return container;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout params but the caller attaches the
        // row.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_to_be_seller, parent, false);
        container = rootView.findViewById(R.id.rl_pay_with_coupon);
        title = (TextView)  rootView.findViewById(R.id.tv_title);
        rightTitle = (TextView)  rootView.findViewById(R.id.tv_right_title);
        leftIcon = (ImageView)  rootView.findViewById(R.id.iv_left_icon);
        rightArrow = (ImageView)  rootView.findViewById(R.id.iv_right_arrow);
        rightLabel = (ImageView)  rootView.findViewById(R.id.iv_right_label);
        return rootView;
    }

    /**
     * A cell of another type returns false before any view is touched.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayMethodToBeSellerCell) {
            this.sellerCell = (PayMethodToBeSellerCell) itemCell;
        } else {
            return false;
        }
        // The left icon is set to GONE when no URL is given, so it takes no room.
        if (!TextUtils.isEmpty(sellerCell.getLeftIcon())) {
            leftIcon.setVisibility(View.VISIBLE);
            ViewHelper.loadImage(context,leftIcon,sellerCell.getLeftIcon());
        } else {
            leftIcon.setVisibility(View.GONE);
        }
        ViewHelper.setPlainText(title,sellerCell.getTitle());
        // The right label is passed to loadImageAndResize even when the cell has no value for it.
        ViewHelper.loadImageAndResize(context, rightLabel, sellerCell.getRightLabel());
        // The right title is collapsed when empty; its colour is applied only when text is shown.
        if (TextUtils.isEmpty(sellerCell.getRightTitleText())) {
            rightTitle.setVisibility(View.GONE);
        } else {
            rightTitle.setVisibility(View.VISIBLE);
            ViewHelper.setPlainText(rightTitle, sellerCell.getRightTitleText());
            ViewHelper.setTextColorInt(rightTitle,sellerCell.getRightTitleColor());
        }
        ViewHelper.setPlainText(title,sellerCell.getTitle());
        // The arrow image is replaced only when a URL is present; otherwise the drawable from the
        // layout or from an earlier bind stays.
        if (!TextUtils.isEmpty(sellerCell.getRightIcon())) {
            ViewHelper.loadImage(context, rightArrow, sellerCell.getRightIcon());
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are routed through EventBus instead of EventCenter, so the page's
                // subscriber decides what the event does.
                HotPlugModels.ClickPayload payload = new HotPlugModels.ClickPayload();
                payload.clickEvent = sellerCell.getClickEvent();
                EventBus.getDefault().post(payload);
            }
        });
        return false;
    }
}
