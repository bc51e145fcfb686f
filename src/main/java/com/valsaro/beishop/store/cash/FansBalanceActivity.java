package com.valsaro.beishop.store.cash;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;

/**
 * The fans' balance page: the balance and its records, shown by FansBalanceFragment.
 */
@Router(bundleName = "Store", value = {"bd/shop/fans_balance"})
public class FansBalanceActivity extends AbstractPickCashActivity {

    @Override
    protected Fragment getFragment() {
        Fragment fragment = new FansBalanceFragment();
        // The route's extras become the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
