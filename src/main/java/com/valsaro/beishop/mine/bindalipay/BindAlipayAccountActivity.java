/*
 * Hosts the Alipay binding flow and swaps a verify page and a bind-success page inside one
 * container. onCreate picks the first page from the router_target extra. Later, showVerifyPage and
 * showBindSuccessPage switch pages and update analyse_target in the shared arguments Bundle. The
 * activity stays registered with EventBus until onDestroy, so an AlipayAccountEvent from the
 * unbind result screens brings it back to the verify page.
 */
package com.valsaro.beishop.mine.bindalipay;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.event.RefreshEvent;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.event.AlipayAccountEvent;
import com.valsaro.beishop.mine.bindalipay.fragment.AlipayAccountAuthSuccessFragment;
import com.valsaro.beishop.mine.bindalipay.fragment.VerifyBindAlipayAccountFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(bundleName = "Mine", value = {"bd/alipay/bind", "bd/alipay/bind_success"}, login = true)
public class BindAlipayAccountActivity extends BdBaseActivity {
    public static final String BIND_SUCCESS_ACTION = "BindAlipayAccountActivity_success";
    private static final String EXTRA_FROM_ORDER_DETAIL = "from_order_detail";

    private FragmentSwitcher mRouter;
    // The intent extras Bundle, reused by every page switch so each fragment gets the same
    // arguments with the current analyse_target.
    private Bundle mArguments;
    // Set from the from_order_detail extra. When true, a successful bind only posts a RefreshEvent
    // and shows no success page.
    private Boolean mFromOrderDetail = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);

        // Registered only once; the matching unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String tmpAliPay = getIntent().getStringExtra("item_desc");
        // A non-empty item_desc is copied onto the user's mAliPay unless it contains "绑定". The
        // success page later displays this field.
        if (!TextUtils.isEmpty(tmpAliPay) && !tmpAliPay.contains("绑定")) {
            AccountManager.getUser().mAliPay = tmpAliPay;
        }

        mFromOrderDetail = "true".equalsIgnoreCase(getIntent().getStringExtra(EXTRA_FROM_ORDER_DETAIL));

        mRouter = new FragmentSwitcher(this);
        String routerTarget = getIntent().getStringExtra("router_target");
        String target;
        // Only an explicit bd/alipay/bind_success opens the success page; a missing or any other
        // target falls back to the verify page.
        if ("bd/alipay/bind_success".equals(routerTarget)) {
            target = AlipayAccountAuthSuccessFragment.class.getName();
        } else {
            target = VerifyBindAlipayAccountFragment.class.getName();
        }
        mArguments = getIntent().getExtras();
        if (mArguments != null) {
            // analyse_target follows the stored account, not the page shown: an empty mAliPay
            // gives bd/alipay/bind, and a set one gives bd/alipay/bind_success.
            mArguments.putString("analyse_target", TextUtils.isEmpty(AccountManager.getUser().mAliPay) ?
                    "bd/alipay/bind" : "bd/alipay/bind_success");
        }
        mRouter.showFragment(target, mArguments);
    }

    //切换到支付宝绑定验证页
    public void showVerifyPage() {
        if (mArguments != null) {
            mArguments.putString("analyse_target", "bd/alipay/bind");
        }
        mRouter.showFragment(VerifyBindAlipayAccountFragment.class.getName(), mArguments);
    }

    public void showBindSuccessPage() {
        if (mFromOrderDetail) {
            //从订单详情页进入时只发送刷新事件
            RefreshEvent refreshEvent = new RefreshEvent();
            EventBus.getDefault().post(refreshEvent);
            return;
        }
        //否则显示支付宝绑定成功页
        if (mArguments != null) {
            mArguments.putString("analyse_target", "bd/alipay/bind_success");
        }
        mRouter.showFragment(AlipayAccountAuthSuccessFragment.class.getName(), mArguments);
    }

    @Override
    public String getRouter(List<String> pathSegments, int leng) {
        // Reports the router_target extra, or bd/alipay/bind when it is absent or empty.
        String routerTarget = HBRouter.getString(getIntent().getExtras(), "router_target");
        if (TextUtils.isEmpty(routerTarget)) {
            routerTarget = "bd/alipay/bind";
        }
        return routerTarget;
    }

    //解绑结果页关闭后,回到支付宝绑定验证页
    public void onEventMainThread(AlipayAccountEvent event) {
        showVerifyPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
