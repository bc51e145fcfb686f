/*
 * Draws the expand/collapse button under the cart tips and turns a tap into an EventBus message.
 * Binding picks the label and arrow from the cell's collapsed flag and its fold/unfold texts. The
 * click posts the opposite of that flag as a CartCheckStates.CheckedState and leaves the cell
 * itself unchanged, so the new state appears only when a subscriber rebinds.
 */
package com.valsaro.minebex.cart.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartTipExpandCell;
import com.valsaro.minebex.cart.utils.CartCheckStates;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;

import de.greenrobot.event.EventBus;

/**
 * 购物车提示展开/收起按钮
 */

public class CartTipExpandHolder extends BaseHolder {

    private TextView expandText;
    private View expandRootView;
    private CartTipExpandCell expandCell;

    public CartTipExpandHolder(Context context) {
        super(context);
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        // Kept as a field because the whole row, not just the label, receives the click listener.
        expandRootView = LayoutInflater.from(context).inflate(R.layout.cart_ui_tip_expand_btn, parent, false);
        expandText = (TextView) expandRootView.findViewById(R.id.cart_ui_tip_expand_btn);
        return expandRootView;
    }

    @Override
    protected boolean bindDataInternal(Object data) {
        return bindExpand((ItemCell) data);
    }

    protected boolean bindExpand(ItemCell itemCell) {

        if (itemCell instanceof CartTipExpandCell) {
            this.expandCell = (CartTipExpandCell) itemCell;
            // Without expand data nothing is changed and false is returned; every other path
            // returns true.
            if (this.expandCell.mCartTipExpandData == null) {
                return false;
            }
            // Collapsed shows the mFold text with a down arrow; expanded shows mUnFold with an up
            // arrow.
            if (this.expandCell.mIsTipsCollapsed) {
                this.expandText.setText(this.expandCell.mCartTipExpandData.mFold);
                this.expandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_arrow_down, 0);
            } else {
                this.expandText.setText(this.expandCell.mCartTipExpandData.mUnFold);
                this.expandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_arrow_up, 0);
            }
            this.expandRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads expandCell when tapped, so the listener follows the cell of the latest
                    // bind; for example, collapsed true posts CheckedState(false).
                    EventBus.getDefault().post(new CartCheckStates.CheckedState(!expandCell.mIsTipsCollapsed));
                }
            });
        }
        return true;
    }

    public static class Factory implements IVHFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            CartTipExpandHolder vh = new CartTipExpandHolder(context);
            View view = vh.createView(parent);
            view.setTag(vh);
            return view;
        }
    }
}
