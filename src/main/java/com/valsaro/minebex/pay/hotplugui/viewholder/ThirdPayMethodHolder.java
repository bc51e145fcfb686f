/*
 * Hands this row's third-party payment view to a new-customer coupon dialog if one is showing. The
 * factory inflates a layout holding a PayThridMethodView and tags the row with its holder. On a
 * bind of a PayTypesSectionCell, bindCell walks the context back to its Activity, looks up the
 * fragment tagged "fun_dialog" (the tag the coupon holders use to add the dialog), and gives that
 * dialog this view once. The holder sets no text or listener of its own.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.base.BdBaseHolder;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IVHFactory;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

/**
 * 三方支付viewholder
 */
public class ThirdPayMethodHolder extends BdBaseHolder {

    /**
     * 点击区域
     */
    private View cellContainer;
    /**
     * 容器
     */
    private PayThridMethodView thirdMethodView;

    /**
     * Last PayTypesSectionCell bound; stored but not read elsewhere in this class.
     */
    private PayTypesSectionCell sectionCell;
    private BaseActivity activity;

    @Override
    protected boolean bindDataInternal(ItemCell data) {
        return bindCell(data);
    }

    public ThirdPayMethodHolder(Context context) {
        super(context);
    }

    @Override
    protected View getCellBackGround() {
        // The container layout, not the inner payment view, serves as the cell background.
        return cellContainer;
    }

    public static class ThirdPayMethodFactory implements IVHFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            ThirdPayMethodHolder vh = new ThirdPayMethodHolder(context);
            View v = vh.createView(parent);
            v.setTag(vh);
            return v;
        }
    }

    @Override
    protected View makeViewInternal(ViewGroup parent) {
        View newCellView = LayoutInflater.from(context).inflate(R.layout.coupon_pay_ui_pay_method_cell, parent, false);
        cellContainer = newCellView.findViewById(R.id.ll_cell_container);
        thirdMethodView = (PayThridMethodView) newCellView.findViewById(R.id.pay_thrid_method_container);
        return newCellView;
    }

    /**
     * Cells of any other type skip the whole block; the method returns false on both paths.
     */
    protected boolean bindCell(ItemCell itemCell) {
        if (itemCell instanceof PayTypesSectionCell) {
            sectionCell = (PayTypesSectionCell) itemCell;
            // The holder's context may be a wrapper, so the Activity is recovered through
            // findActivity before the fragment manager is reached; null ends the bind.
            activity = (BaseActivity) findActivity(context);
            if (activity == null) {
                return false;
            }
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("fun_dialog");
            if (fragment instanceof NewCustomersCouponDialog) { //判断是不是有下单弹窗，有则把三方支付视图交给弹窗
                NewCustomersCouponDialog dialog = (NewCustomersCouponDialog) fragment;
                // The view is handed over only while the dialog has none, so later binds leave the
                // first view in the dialog and call initThirdPayView only once per dialog.
                if (dialog.mPayThridMethodView == null) {
                    dialog.mPayThridMethodView = thirdMethodView;
                    dialog.initThirdPayView();
                }
            }
        }
        return false;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. For example, a wrapper around an
     * Activity returns that Activity after one step, while a context that is neither an Activity
     * nor a wrapper returns null.
     */
    public static Activity findActivity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            return (Activity) c;
        }
        return null;
    }
}
