/*
 * Hosts the payment password setup flow in two steps within one container. It first shows
 * PhoneBindFragment with the phone number. Once the code check passes, that fragment calls
 * showChangePassFragment, which swaps in ChangePassFragment. Leaving through the back icon or the
 * back key posts a ScrollEvent.
 */
package com.valsaro.beishop.store.cash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.event.ScrollEvent;
import com.valsaro.beishop.store.R;

import de.greenrobot.event.EventBus;

@PageTag("密码设置")
@Router(bundleName = "Store", value = {"bd/shop/withdraw_setPayPassword"})
public class FindPassActivity extends BdBaseActivity {
    private String tel;
    private HBTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_change_pass);
        topbar = (HBTopbar) findViewById(R.id.hb_topbar);
        topbar.setTitle("设置支付密码");
        // The back icon finishes the activity outright, even when the password step is on the back
        // stack.
        topbar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View view) {
                FindPassActivity.this.finish();
                EventBus.getDefault().post(new ScrollEvent());
            }
        });
        // Prefers the "tel" extra and falls back to the signed-in user's phone when the extra is
        // null or empty.
        tel = (TextUtils.isEmpty(getIntent().getStringExtra("tel")) ? AccountManager.getUser().mTelephone : getIntent().getStringExtra("tel"));

        PhoneBindFragment phoneBindFragment = new PhoneBindFragment();
        Bundle args2 = new Bundle();
        args2.putString("tel", tel);
        args2.putString("analyse_target", "bd/shop/withdraw_setPayPassword");
        phoneBindFragment.setArguments(args2);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first step is not added to the back stack, so back from it closes the activity.
        fragmentTransaction.replace(R.id.ll_main, phoneBindFragment).commit();
    }

    // Called with the token from a successful code check; adding to the back stack lets back
    // return from the password step to the phone step.
    public void showChangePassFragment(String token) {
        ChangePassFragment changePassFragment = new ChangePassFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        args.putString("analyse_target", "bd/shop/withdraw_setPayPassword");
        changePassFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.ll_main, changePassFragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after every back press, including one that only pops the password step.
        EventBus.getDefault().post(new ScrollEvent());
    }

}
