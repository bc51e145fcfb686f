/*
 * Shows the currently bound Alipay account and offers to change or unbind it. The account text is
 * the logged-in user's mAliPay field. Change asks the hosting BindAlipayAccountActivity to show
 * its verify page, and unbind opens ConfirmUnbindAlipayDialog, which carries the rest of the flow.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity;

@PageTag("支付宝绑定成功页")
public class AlipayAccountAuthSuccessFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mFragmentView = inflater.inflate(R.layout.layout_alipay_account_auth_success, container, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HBTopbar mToolbar = DisplayUtils.findView(view, R.id.topbar);
        mToolbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                // The back icon only finishes the host and posts no event, unlike the unbind
                // result pages.
                getActivity().finish();
            }
        });
        // The middle topbar child at index 1 is cast to a TextView and set to 16sp bold; the cast
        // throws if that child is another view type.
        TextView textView = ((TextView) mToolbar.getTopbarView(Layout.MIDDLE, 1));
        textView.setTextSize(16);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView mAlipayAccount = DisplayUtils.findView(view, R.id.alipay_account);
        mAlipayAccount.setText(AccountManager.getUser().mAliPay);

        View mChangeAlipayAccount = DisplayUtils.findView(view, R.id.change_alipay_account);
        mChangeAlipayAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host activity, the tap does nothing.
                if (getActivity() instanceof BindAlipayAccountActivity) {
                    ((BindAlipayAccountActivity) getActivity()).showVerifyPage();
                }
            }
        });

        View mChangeAlipayUnbind = DisplayUtils.findView(view, R.id.change_alipay_unbind);
        mChangeAlipayUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new dialog instance and shows it under TAG_CONFIRM_UNBIND.
                ConfirmUnbindAlipayDialog.getInstance().show(getFragmentManager(), ConfirmUnbindAlipayDialog.TAG_CONFIRM_UNBIND);
            }
        });
    }
}
