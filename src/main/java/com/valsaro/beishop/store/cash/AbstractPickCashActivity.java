/*
 * Hosts a withdrawal flow in one container: the subclass supplies the first fragment, and later
 * steps replace it inside R.id.ll_main. On creation it sends a StoreHomeWithdrawRequest and caches
 * the returned CheckResult in a field. goHelp, goAliPay and goApply read that cache, so until the
 * request succeeds they either do nothing or send the request again and ask the user to retry.
 * Each step after the first goes onto the back stack, so Back walks the flow backwards and, from
 * the first fragment, leaves the activity.
 */
package com.valsaro.beishop.store.cash;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.HBRouter;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.cash.model.CheckResult;
import com.valsaro.beishop.store.home.request.StoreHomeWithdrawRequest;

public abstract class AbstractPickCashActivity extends BdBaseActivity {

    /**
     * Last CheckResult from the withdraw request; it stays null until a request succeeds, and a
     * later success overwrites it.
     */
    private CheckResult checkResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the layout exists because the result arrives asynchronously and is only
        // read later, by the go* methods.
        loadCheckResult();
        // 初始化布局
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        Fragment fragment = getFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The first fragment is not added to the back stack, so Back from it finishes the activity
        // instead of leaving an empty container.
        transaction.replace(R.id.ll_main, fragment).commit();
    }


    protected abstract Fragment getFragment();

    private void loadCheckResult() {
        StoreHomeWithdrawRequest request = new StoreHomeWithdrawRequest();
        request.setRequestListener(new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                saveCheckResult((CheckResult) result);
            }

            public void saveCheckResult(CheckResult result) {
                AbstractPickCashActivity.this.checkResult = result;
            }

            @Override
            public void onComplete() {

            }

            // Failures are ignored, and checkResult keeps its previous value, so callers rely on
            // their own null checks.
            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);
    }

    protected void goHelp() {
        // Does nothing when the data is missing, unlike goAliPay and goApply, which request it
        // again.
        if (checkResult != null && !TextUtils.isEmpty(checkResult.helpUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", checkResult.helpUrl);
            HBRouter.open(this, BdUtils.buildSchemeUrl("bb/base/webview"), bundle);
        }
    }

    protected void goAliPay() {
        // An empty realName counts as missing data: the request is sent again and a retry toast is
        // shown instead of opening the account screen.
        if (checkResult != null && !TextUtils.isEmpty(checkResult.realName)) {
            AlipayInputFragment fragment = new AlipayInputFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", checkResult.realName);
            bundle.putString("help_contact_url", checkResult.helpContactUrl);
            bundle.putString("alipay_account", checkResult.alipayAccount);
            bundle.putString("analyse_target", "bd/shop/withdraw_account");
            fragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.ll_main, fragment).commit();
        } else {
            loadCheckResult();
            DToast.showToast(this, "请稍后重试");
        }
    }

    protected void goApply(String alipay) {
        if (checkResult == null) {
            loadCheckResult();
            DToast.showToast(this, "请稍后重试");
            return;
        }
        CashApplyFragment fragment = new CashApplyFragment();
        Bundle bundle = new Bundle();
        // The whole CheckResult goes to the apply screen as a JSON string under "check"; an empty
        // alipay, as CashActivity passes, leaves the "alipay" key out.
        bundle.putString("check", JsonUtils.toJson(checkResult));
        if (!TextUtils.isEmpty(alipay)) {
            bundle.putString("alipay", alipay);
        }
        bundle.putString("analyse_target", "bd/shop/withdraw_apply");
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.ll_main, fragment).commit();
    }

    protected void goSuccess() {
        CashApplySucFragment fragment = new CashApplySucFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.ll_main, fragment).commit();
    }
}
