/*
 * Screen where the user enters an Alipay account for the real name passed in by
 * AbstractPickCashActivity.goAliPay. It reads the arguments "name", "alipay_account" and
 * "help_contact_url". The confirm button is enabled only while the account field is non-empty.
 * Confirming shows a dialog that repeats the name and account, then calls goApply on the host
 * activity. Tapping the name row opens a dialog whose confirm action routes to the help contact
 * URL.
 */
package com.valsaro.beishop.store.cash;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.cash.views.AlipayNameAlertDialog;

@PageTag("支付宝账号输入")
public class AlipayInputFragment extends BdBaseFragment {

    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.et_account)
    EditText mEtAccount;
    @BindView(R2.id.btn_sure)
    Button mBtnSure;
    @BindView(R2.id.container_alipay_name)
    View mContainerAlipayName;
    private AlipayNameAlertDialog mAlipayNameAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alipay_input, container, false);
        HBTopbar topbar = view.findViewById(R.id.top_bar);
        // Restyles the centre title view, index 1 of the MIDDLE slot, to 16sp bold when the top
        // bar has one.
        TextView textView = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (textView != null) {
            textView.setTextSize(16f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be present here, so the fragment has to be created with a Bundle, as
        // goAliPay does.
        mTvName.setText("支付宝姓名：" + getArguments().getString("name"));
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        // Order matters: the button starts disabled, the watcher is attached, and only then is the
        // stored account filled in. A prefilled account such as "abc" therefore fires
        // onTextChanged and enables the button.
        mBtnSure.setEnabled(false);
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mBtnSure.setEnabled(false);
                } else {
                    mBtnSure.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!TextUtils.isEmpty(getArguments().getString("alipay_account"))) {
            mEtAccount.setText(getArguments().getString("alipay_account"));
        }
        mContainerAlipayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertAlipayNameDialog();
            }
        });
    }

    private void showAlertAlipayNameDialog() {
        // The dialog is built once and reused on later taps; the isShowing check below stops a
        // second show while it is already visible.
        if (mAlipayNameAlertDialog == null) {
            mAlipayNameAlertDialog = new AlipayNameAlertDialog(getActivity()).initView().setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no help_contact_url the confirm tap does nothing and the dialog stays
                    // open.
                    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("help_contact_url"))) {
                        RouterUtils.tryOpenRoute(getActivity(), getArguments().getString("help_contact_url"));
                        mAlipayNameAlertDialog.dismiss();
                    }
                }
            });
        }
        if (!mAlipayNameAlertDialog.isShowing()) {
            mAlipayNameAlertDialog.show();
        }
    }

    private void showConfirmDialog() {
        final CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
        dialog.setTitleText("确认账号").setMessageText(generateDialogContent()).setCancelButton("重新输入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setOkTextColor(R.color.colorAccent).setOkButton("确认无误", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and hands the typed account to goApply; the host
                // must be an AbstractPickCashActivity or the cast fails.
                dialog.dismiss();
                ((AbstractPickCashActivity) getActivity()).goApply(mEtAccount.getText().toString());
            }
        }).show();
    }

    private CharSequence generateDialogContent() {
        // Builds the red name and account line, separated by a run of spaces, plus a reminder that
        // the Alipay name and account must match to withdraw, then converts the HTML to styled
        // text.
        String content = "<p>请确认：<font color='#E31436'>"
                + getArguments().getString("name") + "           " + mEtAccount.getText().toString() + "</font></p>"
                + "<p>支付宝姓名和账号一致才能提现成功</p>";
        return Html.fromHtml(content);
    }

}
