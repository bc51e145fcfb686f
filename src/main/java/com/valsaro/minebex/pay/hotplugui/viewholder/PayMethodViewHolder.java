/*
 * Hands the third-party payment method view inflated in this row to whichever pay fragment is
 * currently shown. On bind it reads the current fragment from the PayNewActivity's
 * fragmentSwitcher. If that is a PayNewFragment, PayErrorNewFragment or PayAgainNewFragment, it
 * stores the view in that fragment's mPayThridMethodView and calls its initThirdPayView, so the
 * fragment fills and drives the view. The cell is only kept in typesCell, and none of its data is
 * read here.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.PayAgainNewFragment;
import com.valsaro.minebex.pay.PayErrorNewFragment;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

public class PayMethodViewHolder extends BdBaseHolder {
    private View cellContainer;
    private PayThridMethodView thirdMethodView;
    /**
     * Reassigned from the context on every matching bind.
     */
    private PayNewActivity activity;
    private PayTypesSectionCell typesCell;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public PayMethodViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        return cellContainer;
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pay_ui_pay_method_cell, parent, false);
        // The generic findViewById return lets this assign without a cast, but the layout must put
        // a PayThridMethodView under this id.
        thirdMethodView = itemView.findViewById(R.id.pay_thrid_method_container);
        cellContainer = itemView.findViewById(R.id.ll_cell_container);
        return itemView;
    }

    /**
     * Returns false on every path. Nothing happens for a cell that is not a PayTypesSectionCell,
     * or for a current fragment of any other type.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayTypesSectionCell) {
            typesCell = ((PayTypesSectionCell) itemCell);
            activity = (PayNewActivity) context;
            // Stops before touching fragmentSwitcher when the activity reference is null.
            if (activity == null) {
                return false;
            }
            Fragment fragment = activity.fragmentSwitcher.findFragment(activity.fragmentSwitcher.getCurrentIndex());
            if (fragment instanceof PayNewFragment) {
                PayNewFragment t = (PayNewFragment) fragment;
                // In both branches the fragment ends up pointing at this holder's view and
                // initThirdPayView runs again, so a rebind or a newer holder always takes over the
                // fragment's view. The other two fragment types below repeat the same pattern.
                if (t.mPayThridMethodView == null) {
                    t.mPayThridMethodView = thirdMethodView;
                    t.initThirdPayView();
                } else {
                    t.mPayThridMethodView = null;
                    t.mPayThridMethodView = thirdMethodView;
                    t.initThirdPayView();
                }
            } else if (fragment instanceof PayErrorNewFragment) {
                PayErrorNewFragment t = (PayErrorNewFragment) fragment;
                if (t.mPayThridMethodView == null) {
                    t.mPayThridMethodView = thirdMethodView;
                    t.initThirdPayView();
                } else {
                    t.mPayThridMethodView = null;
                    t.mPayThridMethodView = thirdMethodView;
                    t.initThirdPayView();
                }
            } else if (fragment instanceof PayAgainNewFragment) {
                PayAgainNewFragment t = (PayAgainNewFragment) fragment;
                if (t.mPayThridMethodView == null) {
                    t.mPayThridMethodView = thirdMethodView;
                    t.initThirdPayView();
                } else {
                    t.mPayThridMethodView = null;
                    t.mPayThridMethodView = thirdMethodView;
                    t.initThirdPayView();
                }
            }
        }

        return false;
    }

    public static class PayMethodViewHolderFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayMethodViewHolder holder = new PayMethodViewHolder(context);
            View view = holder.createView(parent);
            // Tagging the root with its holder lets list code get the holder back from a recycled
            // view.
            view.setTag(holder);
            return view;
        }
    }

}
