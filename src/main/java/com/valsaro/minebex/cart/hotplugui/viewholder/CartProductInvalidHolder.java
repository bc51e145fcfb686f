/*
 * Renders a cart row for a product that can no longer be bought. The image, image tag, title and
 * SKU views are stored in fields inherited from CartProductBaseHolder, whose own bind runs first.
 * This class then binds two optional action buttons from the cell, each dispatching its control
 * data's click event through BdEventCenter. A factory builds the holder and its view and tags the
 * view with the holder.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CtrlData;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.beishop.bdbase.BdEventCenter;

public class CartProductInvalidHolder extends CartProductBaseHolder {
    private TextView addFavoriteView;
    private TextView similarView;

    CartProductInvalidCell cell;

    public CartProductInvalidHolder(Context context) {
        super(context);
    }

    //无效产品中 相同的子view继承CartProductBaseHolder
    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_product_invalid, parent, false);
        // itemView and the view fields assigned below are inherited, so the base class can use
        // them when it binds the shared parts.
        itemView = rootView;
        //左侧
        productImageView = rootView.findViewById(R.id.cart_product_iv_product);
        productImageTagView = rootView.findViewById(R.id.cart_product_tv_img_tag);
        //中间
        titleTextView = rootView.findViewById(R.id.cart_ui_product_tv_product_title);
        skuTextView = rootView.findViewById(R.id.cart_ui_product_tv_sku);
        // 右侧
        addFavoriteView = rootView.findViewById(R.id.cart_product_btn_add_favorite);
        similarView = rootView.findViewById(R.id.cart_product_btn_similar);
        return rootView;
    }

    @Override
    protected boolean bindDataInternal(ItemCell cell) {
        // The base bind runs first, so the shared views are filled even when the cell is not a
        // CartProductInvalidCell. The method always returns true.
        super.bindDataInternal(cell);

        if (cell instanceof CartProductInvalidCell) {
            this.cell = (CartProductInvalidCell) cell;
            bindActions();
        }
        return true;
    }

    /**
     * Each button takes its text and click event from its own control data. Missing data hides
     * that button, and buttons with data show their text through setTextOrHide.
     */
    private void bindActions() {
        final CtrlData invalidLeftActionData = cell.mInvalidLeftActionData;
        if (invalidLeftActionData != null) {
            ViewUtils.setTextOrHide(addFavoriteView, invalidLeftActionData.text);
            addFavoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdEventCenter.dispatch(context, invalidLeftActionData.getClickEvent());
                }
            });
        } else {
            addFavoriteView.setVisibility(View.GONE);
        }

        final CtrlData invalidRightActionData = cell.mInvalidRightActionData;
        if (invalidRightActionData != null) {
            ViewUtils.setTextOrHide(similarView, invalidRightActionData.text);
            similarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BdEventCenter.dispatch(context, invalidRightActionData.getClickEvent());
                }
            });
        } else {
            similarView.setVisibility(View.GONE);
        }
    }

    public static class CartProductInvalidFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CartProductInvalidHolder holder = new CartProductInvalidHolder(context);
            View itemView = holder.createView(parent);
            // The holder is stored as the view's tag, so it can be fetched from the view when the
            // row is bound later.
            itemView.setTag(holder);
            return itemView;
        }
    }
}
