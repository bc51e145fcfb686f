/*
 * Withdrawal activity registered for three routes. Both the first screen and later navigation
 * depend on the "router_target" extra, while the cached CheckResult and the step methods come from
 * AbstractPickCashActivity.
 */
package com.valsaro.beishop.store.cash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.beishop.bdbase.event.DialogEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(bundleName = "Store", value = {"bd/shop/withdraw_home", "bd/shop/withdraw_account", "bd/shop/withdraw_apply"})
public class CashActivity extends AbstractPickCashActivity {

    @Override
    public Fragment getFragment() {
        Fragment fragment = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (bundle != null) {
            String routerTarget = bundle.getString("router_target");
            // Only the apply route opens CashApplyFragment directly; withdraw_account,
            // withdraw_home or a missing target all start on CashMainFragment.
            if ("bd/shop/withdraw_apply".equals(routerTarget)) {
                bundle.putString("analyse_target", "bd/shop/withdraw_apply");
                fragment = new CashApplyFragment();
            } else {
                bundle.putString("analyse_target", "bd/shop/withdraw_home");
                fragment = new CashMainFragment();
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String from = intent.getStringExtra("from");
        // An intent coming back from personal_info_auth goes straight to apply and ignores any
        // router_target on the same intent.
        if (!TextUtils.isEmpty(from) && "personal_info_auth".equals(from)) {
            goApply("");
            return;
        }
        String routerTarget = intent.getStringExtra("router_target");
        if (TextUtils.isEmpty(routerTarget)) {
            return;
        }
        // A new withdraw_home intent, or any other target, leaves the current fragment stack
        // unchanged.
        if ("bd/shop/withdraw_account".equals(routerTarget)) {
            goAliPay();
        } else if ("bd/shop/withdraw_apply".equals(routerTarget)) {
            goApply("");
        }
    }

    @Override
    public void finish() {
        // Every finish call first posts DialogEvent(2, false) on the default EventBus.
        EventBus.getDefault().post(new DialogEvent(2, false));
        super.finish();
    }

    @Override
    public String getRouter(List<String> paramsName, int index) {
        // The list and index are unused; the reported route is the launch target, defaulting to
        // withdraw_home.
        String routerTarget = HBRouter.getString(getIntent().getExtras(), "router_target");
        if (TextUtils.isEmpty(routerTarget)) {
            routerTarget = "bd/shop/withdraw_home";
        }
        return routerTarget;
    }
}
