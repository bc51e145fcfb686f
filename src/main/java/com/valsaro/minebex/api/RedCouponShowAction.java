/*
 * Action that creates the new-customer coupon dialog for the product-detail red packet scene and
 * adds it to the current activity when that activity is a BaseActivity.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.pay.NewCustomersCouponDialog;

/**
 * 红包优惠券dialog
 */
public class RedCouponShowAction extends AbstractAction<Void> {
    public static final int SCENE_TYPE_PDT_DETAIL_RED_PKG = 1;

    @Override
    public Object action() {
        NewCustomersCouponDialog fragment = new NewCustomersCouponDialog();
        fragment.setFromType(SCENE_TYPE_PDT_DETAIL_RED_PKG);

        // The fragment is returned even when no suitable activity exists, in which case this code
        // never adds it; commitAllowingStateLoss lets the add go through after the activity state
        // was saved.
        if (AppGlobals.getCurrentActivity() != null && AppGlobals.getCurrentActivity() instanceof BaseActivity) {
            ((BaseActivity) AppGlobals.getCurrentActivity())
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, "fun_dialog")
                    .commitAllowingStateLoss();
        }
        return fragment;
    }

}
