/*
 * Screen, reached through the router paths and marked as needing login, that hosts the list of
 * saved identity credentials. onCreate sets a container layout, checks login, and then attaches
 * IdInfoListFragment through FragmentSwitcher.
 */
package com.valsaro.beishop.identify.certificate.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.identify.R;
import com.valsaro.beishop.identify.certificate.fragment.IdInfoListFragment;

@Router(bundleName = "identify", value = {"bb/user/credential_list", "bb/oversea/credential_list"}, login = true)
@PageTag
public class IdInfoActivity extends BaseSwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        // The boolean result is not checked, so showIdInfoList runs in both branches.
        checkLogin();
        showIdInfoList();
    }

    private boolean checkLogin() {
        if (AccountManager.isLogin()) {
            AccountManager.getUser();
            return true;
        } else {
            // When the user is logged out, this opens the login route and finishes this screen.
            HBRouter.open(this, "minebex://bb/user/login");
            finish();
            return false;
        }
    }

    public void showIdInfoList() {
        new FragmentSwitcher(this).showFragment(IdInfoListFragment.class.getName(), null);
    }
}
