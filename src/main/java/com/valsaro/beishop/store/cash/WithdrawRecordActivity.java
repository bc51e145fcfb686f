/*
 * Opens the withdrawal record list by hosting a WithdrawRecordFragment in the activity's single
 * container. The fragment gets the launching intent's extras plus an "analyse_target" naming this
 * page's route.
 */
package com.valsaro.beishop.store.cash;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.store.R;

/**
 * @描述：提现记录
 */
@Router(bundleName = "Store", value = {"bd/withdraw/record"})
public class WithdrawRecordActivity extends BdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        Fragment fragment = createFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_main, fragment).commit();
    }

    public Fragment createFragment() {
        WithdrawRecordFragment aiRefundFragment = new WithdrawRecordFragment();
        Bundle args = getIntent().getExtras();
        // With no extras a fresh bundle is used, so the fragment always receives "analyse_target",
        // even when launched without arguments.
        if (args == null) {
            args = new Bundle();
        }
        args.putString("analyse_target", "bd/withdraw/record");
        aiRefundFragment.setArguments(args);
        return aiRefundFragment;
    }

}
