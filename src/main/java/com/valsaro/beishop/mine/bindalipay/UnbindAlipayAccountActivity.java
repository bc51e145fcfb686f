/*
 * Shows the outcome of an Alipay unbind request by loading either the success fragment or the
 * failure fragment. The alipay_unbind_result extra selects the fragment. The alipay_unbind_desc
 * text is copied into a fresh Bundle so the chosen fragment can display it.
 */
package com.valsaro.beishop.mine.bindalipay;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.fragment.AlipayAccountUnbindFailFragment;
import com.valsaro.beishop.mine.bindalipay.fragment.AlipayAccountUnbindSuccessFragment;

/**
 * Desc: 支付宝解绑结果显示页面
 * 1. 解绑成功
 * 2. 解绑失败
 */
@Router(bundleName = "Mine", value = "bd/alipay/unbind_result", login = true)
public class UnbindAlipayAccountActivity extends BdBaseActivity {
    /**
     * These keys and values are shared with ConfirmUnbindAlipayDialog, which starts this screen,
     * and with the two result fragments, which read the description.
     */
    public static final String EXTRA_UNBIND_RESULT = "alipay_unbind_result";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String EXTRA_UNBIND_DESC = "alipay_unbind_desc";

    private FragmentSwitcher mRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);

        if (getIntent() == null) {
            finish();
        }

        mRouter = new FragmentSwitcher(this);
        String target;

        String result = getIntent().getStringExtra(EXTRA_UNBIND_RESULT);
        // Only an exact "success" or "fail" selects a fragment. A null, empty or any other value
        // calls finish.
        if (!TextUtils.isEmpty(result) && RESULT_SUCCESS.equals(result)) {
            target = AlipayAccountUnbindSuccessFragment.class.getName();
        } else if (!TextUtils.isEmpty(result) && RESULT_FAIL.equals(result)) {
            target = AlipayAccountUnbindFailFragment.class.getName();
        } else {
            target = "";
            finish();
        }

        Bundle args = new Bundle();
        args.putString(EXTRA_UNBIND_DESC, getIntent().getStringExtra(EXTRA_UNBIND_DESC));
        mRouter.showFragment(target, args);
    }
}
