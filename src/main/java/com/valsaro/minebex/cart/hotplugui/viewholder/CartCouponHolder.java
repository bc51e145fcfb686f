/*
 * Shows a coupon row with an optional icon, left and right titles with optional colors, an arrow
 * and a tap action. makeViewInternal finds the views and keeps them in fields, which
 * bindCouponCell then fills from a CartCouponCell on each bind. The Factory runs view creation and
 * tags the view with its holder.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartCouponCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CustomImageView;

public class CartCouponHolder extends BaseHolder{
    private LinearLayout containerView;
    private CustomImageView iconView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    
    private ImageView arrowView;

    /**
     * The click listener reads this field when tapped, so it always sees the cell bound last.
     */
    private CartCouponCell couponCell;
    
    public CartCouponHolder(Context context) {
        super(context);
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        // Data that is not an ItemCell throws ClassCastException here.
        return bindCouponCell((ItemCell) data);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cart_ui_coupon, parent, false);
        containerView = (LinearLayout) itemView.findViewById(R.id.cart_coupon_ll_container);
        iconView = (CustomImageView) itemView.findViewById(R.id.cart_coupon_iv_icon);
        leftTitleView = (TextView) itemView.findViewById(R.id.cart_coupon_tv_left_title);
        rightTitleView = (TextView) itemView.findViewById(R.id.cart_coupon_tv_right_title);
        arrowView = (ImageView) itemView.findViewById(R.id.cart_coupon_iv_arrow);
        
        return itemView;
    }
    
    protected boolean bindCouponCell(ItemCell data) {
        if (data instanceof CartCouponCell) {
            couponCell = (CartCouponCell) data;
            
            ViewUtils.loadImageOrHide(iconView, couponCell.mLeftIconUrl, context);
            ViewUtils.setTextOrHide(leftTitleView, couponCell.mLeftTitle);
            // A color is applied only when given; otherwise the text keeps its current color,
            // which may be one set by an earlier bind of this holder.
            if(!TextUtils.isEmpty(couponCell.mLeftColor)){
                ViewUtils.setTextColorOrHide(leftTitleView, couponCell.mLeftColor);
            }
            ViewUtils.setTextOrHide(rightTitleView, couponCell.mRightTitle);
            if(!TextUtils.isEmpty(couponCell.mRightColor)){
                ViewUtils.setTextColorOrHide(rightTitleView, couponCell.mRightColor);
            }
            // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
            arrowView.setVisibility(couponCell.mIsShowArrow ? View.VISIBLE : View.GONE);
            if (couponCell.getClickEvent() != null) {
                containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the couponCell field at tap time, so it sends the event of
                        // whichever cell was bound most recently.
                        EventCenter.dispatch(context, couponCell.getClickEvent());
                    }
                });
            }else {
                // Clearing the listener stops a row without an event from sending one left by an
                // earlier bind.
                containerView.setOnClickListener(null);
            }

        }
        // Returns false for every input, including a bound coupon cell.
        return false;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartCouponHolder holder = new CartCouponHolder(context);
            View itemView = holder.createView(parent);
            itemView.setTag(holder);
            return itemView;
        }
    }
}
