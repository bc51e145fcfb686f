/*
 * Runs the cash withdrawal form. It gets the withdrawal limits from a JSON "check" argument or,
 * when parsing that gives null, from a StoreHomeWithdrawRequest, and then fills in the amount
 * hint, the balance and the side tip. The confirm button sends the typed amount to
 * CashVerifyRequest. The reply can show a message, a dialog described by the server, the balance
 * password dialog, or FindPassActivity when no pay password is known. A password typed into that
 * dialog is sent with the amount and the "alipay" argument in a CashApplyRequest, and a success
 * hands over to AbstractPickCashActivity.goSuccess. Every step reads mCheckResult, and the
 * EventBus registration lasts from onActivityCreated to onDestroyView.
 */
package com.valsaro.beishop.store.cash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.ScrollEvent;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.store.R;
import com.valsaro.beishop.store.R2;
import com.valsaro.beishop.store.cash.model.CashApplyVerifyModel;
import com.valsaro.beishop.store.cash.model.CheckResult;
import com.valsaro.beishop.store.cash.request.CashApplyRequest;
import com.valsaro.beishop.store.cash.request.CashVerifyRequest;
import com.valsaro.beishop.store.cash.views.BalancePasswordDialog;
import com.valsaro.beishop.store.home.request.StoreHomeWithdrawRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The page tag names this screen as the withdrawal application (提现申请).
 */
@PageTag("提现申请")
public class CashApplyFragment extends BdBaseFragment {
    /**
     * Holds the limits, balance, hint and record texts, phone number and pay-password flag. It is
     * null until it is parsed from the arguments or loaded by check(), and the form, top bar,
     * verify and password steps all read it.
     */
    private CheckResult mCheckResult;
    private HBTopbar mTopBar;

    /**
     * These views are bound by id in CashApplyFragment_ViewBinding. mTvTipRight first shows the
     * server hint and is later reused for verify messages.
     */
    @BindView(R2.id.tv_tip)
    TextView mTvTip;
    @BindView(R2.id.tv_tip_right)
    TextView mTvTipRight;
    @BindView(R2.id.et_money)
    EditText mEtMoney;
    @BindView(R2.id.btn_sure)
    Button mBtnSure;
    @BindView(R2.id.iv_clear)
    ImageView mIvClear;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must be set before creation because getArguments() is dereferenced
        // directly. The "check" entry is JSON, and if parsing gives null, onActivityCreated loads
        // the data with check() instead.
        String checkStr = getArguments().getString("check");
        mCheckResult = JsonUtils.fromJson(checkStr, CheckResult.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_apply, container, false);

        // The top bar is found by hand rather than bound. It is styled later by initTopbar, once
        // mCheckResult is known.
        mTopBar = (HBTopbar) view.findViewById(R.id.top_bar);
        return view;
    }

    /**
     * Makes the title bold. Only when showWithdrawRecord is 1 and both the record text and the
     * target are non-empty, it adds a right subtitle that logs clickEvent and then opens the
     * target route. It does nothing when the bar or mCheckResult is missing.
     */
    private void initTopbar() {
        if (mTopBar != null
                && mCheckResult != null) {
            TextView title = (TextView) mTopBar.getTopbarView(Layout.MIDDLE, 1);
            if (title != null) {
                title.setTextSize(16);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (mCheckResult.showWithdrawRecord == 1) {
                final String text = mCheckResult.withdrawRecordText;
                final String target = mCheckResult.withdrawRecordTarget;
                if (!TextUtils.isEmpty(text)
                        && !TextUtils.isEmpty(target)) {
                    mTopBar.setRightSubTitle(text, new HBTopbar.OnClickListener() {
                        @Override
                        public void onTopbarClick(View view) {
                            if (!TextUtils.isEmpty(target)) {
                                clickEvent();
                                HBRouter.open(getContext(), target);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Logs a tap on the withdrawal-record link with a fixed router value. It runs just before the
     * route opens.
     */
    private void clickEvent() {
        Map<String, String> map = new HashMap<>();
        map.put("router", "bd/shop/withdraw_apply");
        EventTracker.getInstance().trackEvent("我的店_去提现_提现记录_点击", map);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus register throws if this subscriber is already registered, so the check comes
        // first. onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With no parsed argument, the form is filled only after the network check succeeds;
        // otherwise it is filled at once.
        if (mCheckResult == null) {
            check();
        } else {
            onCheckSuccess();
        }
    }

    /**
     * Fills the form from mCheckResult and wires the listeners. The listeners are attached even
     * when mCheckResult is null; in that case initTopbar does nothing and the texts stay as they
     * are in the layout.
     */
    private void onCheckSuccess() {
        if (mCheckResult != null) {
            String hint = String.format("最大可提现%s元", DisplayUtils.formatPrice(mCheckResult.withdrawMoneyMax, 100));
            SpannableString ss = new SpannableString(hint);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
            //设置字体大小 true表示单位是dp
            mEtMoney.setHintTextColor(getResources().getColor(R.color.color_33_000000));
            // The span covers the whole hint, from index 0 to its length, so every character of
            // the hint uses the smaller size.
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEtMoney.setHint(new SpannedString(ss));
            String balance = String.format("可用余额 %s元", DisplayUtils.formatPrice(mCheckResult.withdrawMoney, 100));
            mTvTip.setText(balance);
            // A null or empty withdrawHint leaves the right tip blank.
            mTvTipRight.setText(TextUtils.isEmpty(mCheckResult.withdrawHint) ? "" : mCheckResult.withdrawHint);
        }
        // The button starts disabled, and only the watcher enables it, once the field has text.
        mEtMoney.addTextChangedListener(watcher);
        mBtnSure.setEnabled(false);
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which disables the confirm button
                // again.
                mEtMoney.setText("");
            }
        });
        initTopbar();
    }


    /**
     * Fetches the withdrawal check from the server while a loading dialog is shown, and onComplete
     * hides that dialog. A success fills the form. An error shows a retry toast and closes the
     * activity.
     */
    private void check() {
        StoreHomeWithdrawRequest request = new StoreHomeWithdrawRequest();
        request.setRequestListener(new ApiRequestListener<CheckResult>() {
            @Override
            public void onSuccess(CheckResult result) {
                mCheckResult = result;
                onCheckSuccess();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                Activity a = getActivity();
                // Skips the toast and the finish when the fragment is detached or its activity is
                // already destroyed.
                if (a == null || BdUtils.isActivityDestroyed(a)) {
                    return;
                }
                DToast.showToast(getContext(), "请重试");
                a.finish();
            }
        });
        addRequestToQueue(request);
        showLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery together with the view, matching the registration in
        // onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * EventBus calls this on the main thread for each posted ScrollEvent. Any such event marks the
     * pay password as set, so a later successful verify opens the password dialog instead of
     * FindPassActivity.
     */
    public void onEventMainThread(ScrollEvent event) {
        if (mCheckResult != null) {
            mCheckResult.hasPaySecret = true;
        }
    }

    /**
     * Submits the withdrawal with the amount as typed, the password from the dialog and the
     * "alipay" argument. An empty amount stops with a toast. On success the host is cast to
     * AbstractPickCashActivity, so any other host throws ClassCastException; a failed result shows
     * the server message as a toast.
     */
    private void apply(String password) {
        if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
            DToast.showToast(getContext(), "请填写金额");
            return;
        }
        CashApplyRequest request = new CashApplyRequest();
        request.setApplyAmount(mEtMoney.getText().toString()).setPayPassword(password).setAlipay(getArguments().getString("alipay"));
        request.setRequestListener(new ApiRequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData result) {
                if (result.success) {
                    // A detached fragment skips the success page.
                    if (getActivity() == null) return;
                    ((AbstractPickCashActivity) getActivity()).goSuccess();
                } else {
                    DToast.showToast(getContext(), result.message);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null) return;
                DToast.showToast(getContext(), "请重试");
            }
        });
        addRequestToQueue(request);
    }


    /**
     * Reads the field itself rather than the callback arguments, so typing, pasting and the clear
     * button all toggle the confirm button the same way: enabled while there is text, disabled
     * when the field is empty.
     */
    private final TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(mEtMoney.getText().toString())) {
                mBtnSure.setEnabled(false);
            } else {
                mBtnSure.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Asks the server about the typed amount. A non-empty message replaces the right tip in grey.
     * A popup takes precedence over everything else. Otherwise a success leads to the password
     * dialog when hasPaySecret is true, or to FindPassActivity with the phone number, and a
     * failure turns the tip to the accent colour. Errors change nothing on screen.
     */
    private void verify() {
        CashVerifyRequest request = new CashVerifyRequest();
        request.setApplyAmount(mEtMoney.getText().toString());
        request.setRequestListener(new ApiRequestListener<CashApplyVerifyModel>() {
            @Override
            public void onSuccess(CashApplyVerifyModel model) {
                if (getActivity() == null) return;
                if (!TextUtils.isEmpty(model.message)) {
                    mTvTipRight.setText(model.message);
                    mTvTipRight.setTextColor(getResources().getColor(R.color.color_8f8f8f));
                }

                if (model.mPopupwindow != null) {
                    showVerifyPopUpWindow(model.mPopupwindow);
                } else if (model.success) {
                    mTvTipRight.setTextColor(getResources().getColor(R.color.color_8f8f8f));
                    if (mCheckResult != null && mCheckResult.hasPaySecret) {
                        showBalancePasswordDialog();
                    } else {
                        Intent intent2 = new Intent(getActivity(), FindPassActivity.class);
                        if (mCheckResult != null) {
                            intent2.putExtra("tel", mCheckResult.tel);
                        }
                        startActivity(intent2);
                    }
                } else {
                    mTvTipRight.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        addRequestToQueue(request);
    }

    /**
     * Builds a CommonAlertDialog from the server popup. The title and content are set only when
     * non-empty. Each button is a JSON object read through has/get on "desc" and "target", and a
     * missing key becomes an empty string.
     */
    private void showVerifyPopUpWindow(final CashApplyVerifyModel.VerifyPopupWindow mPopupwindow) {
        final CommonAlertDialog ad = new CommonAlertDialog(this.getContext());
        if (!TextUtils.isEmpty(mPopupwindow.mTitle)) {
            ad.setTitleText(mPopupwindow.mTitle);
        }
        if (!TextUtils.isEmpty(mPopupwindow.mContent)) {
            ad.setMessageText((CharSequence) mPopupwindow.mContent);
        }
        // A default 取消 (cancel) action goes in the OK slot first, and a described right button
        // replaces it. Either way, the OK slot closes the dialog.
        ad.setOkButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.cancel();
            }
        });

        if (mPopupwindow.mLeftButton != null) {
            String desc = mPopupwindow.mLeftButton.has("desc") ? mPopupwindow.mLeftButton.get("desc").getAsString() : "";
            final String target = mPopupwindow.mLeftButton.has("target") ? mPopupwindow.mLeftButton.get("target").getAsString() : "";
            // The left button passes its target to RouterUtils.tryOpenRoute, even when it is
            // empty, and then closes the dialog.
            ad.setCancelButton(desc, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.tryOpenRoute(getContext(), target);
                    ad.cancel();
                }
            });
        }

        if (mPopupwindow.mRightButton != null) {
            String target = mPopupwindow.mRightButton.has("target") ? mPopupwindow.mRightButton.get("target").getAsString() : "";
            String desc = mPopupwindow.mRightButton.has("desc") ? mPopupwindow.mRightButton.get("desc").getAsString() : "";
            final String finalTarget = target;
            ad.setOkButton(desc, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A right button with an empty target goes on to password entry instead of
                    // opening a route.
                    if (!TextUtils.isEmpty(finalTarget)) {
                        RouterUtils.tryOpenRoute(getContext(), finalTarget);
                    } else {
                        showBalancePasswordDialog();
                    }
                    ad.cancel();
                }
            });
        }
        // Without a left button the cancel slot is hidden, which leaves only the OK slot.
        if (mPopupwindow.mLeftButton == null) {
            ad.hideCancelButton();
        }
        ad.show();
    }

    /**
     * Reads mCheckResult.tel directly, so mCheckResult must not be null here. Each password the
     * dialog reports starts one apply() request with the amount currently in the field.
     */
    private void showBalancePasswordDialog() {
        BalancePasswordDialog dialog = new BalancePasswordDialog(getActivity(), mCheckResult.tel, new BalancePasswordDialog.OnBalancePasswordClickListener() {
            @Override
            public void onPasswordEntered(String password) {
                apply(password);
            }
        });
        dialog.show();
    }
}
