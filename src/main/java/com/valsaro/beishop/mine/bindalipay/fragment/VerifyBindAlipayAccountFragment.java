/*
 * Verifies the user with an SMS code and then binds an Alipay account. Tapping the code button
 * queues an "alipay_bind" code request, and a successful reply starts a 60-second countdown that
 * relabels the button and re-enables it at the end. Tapping confirm reads the typed code and
 * starts BindAlipayTask. The task exchanges the code for authorization data, runs the Alipay
 * authorization action, and on success calls the bind request. It reports a map carrying "ok" plus
 * either "data" or "toast". onDestroy cancels the task and the timer, so neither touches the views
 * after the fragment is gone.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.account.request.UserCodeSendRequest;
import com.valsaro.beishop.mine.bindalipay.BindAlipayAccountActivity;
import com.valsaro.beishop.mine.bindalipay.request.AlipayAccountBindRequest;
import com.valsaro.beishop.mine.bindalipay.request.AlipayAccountInfoGetRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the bound views, the SMS request in flight, the countdown timer and the bind task; the
 * timer and the task are released in onDestroy.
 */
@PageTag("支付宝绑定验证页")
public class VerifyBindAlipayAccountFragment extends BdBaseFragment {

    @BindView(R2.id.topbar)
    public HBTopbar mTopbar;
    @BindView(R2.id.phone_num_promt)
    public TextView mTvTopDesc;//顶部显示电话SMS验证码提示

    @BindView(R2.id.require_code)
    public TextView mTvSmsCode;//获取sms验证码
    @BindView(R2.id.edt_sms_code)
    public EditText mEdtCode;//sms验证码输入框文本
    @BindView(R2.id.confirm)
    public TextView mTvCommit;
    /**
     * Kept so getAuthCode can refuse to queue a second SMS request while this one is unfinished.
     */
    private UserCodeSendRequest mGetSmsCodeRequest;
    /**
     * Replaced on each successful send, after the old one is cancelled, so a single countdown
     * drives the button label.
     */
    private SmsCountDownTimer myCountDownTimer;//验证码发送倒计时60秒

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_alipay_account_bind, container, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 顶部bar显示
        mTopbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.OnClickListener() {
            @Override
            public void onTopbarClick(View v) {
                getActivity().finish();
            }
        });

        // Child 1 of the middle area is cast to TextView for the title styling, so the topbar
        // layout must put a TextView there.
        TextView centerText = (TextView) mTopbar.getTopbarView(Layout.MIDDLE, 1);
        centerText.setTextSize(16);
        centerText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mTvSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode();
            }
        });

        MinebexUserInfo info = AccountManager.getUser();
        // Shows only the last four digits: a number ending in 5678 gives a prompt with 5678, and
        // an empty number falls back to the masked ****.
        if (!TextUtils.isEmpty(info.mTelephone)) {
            String phone = info.mTelephone;
            mTvTopDesc.setText(String.format("为了您的账户安全，需要验证您的身份。验证码将发送至尾号为%s的手机，请注意查收。",
                    phone.substring(info.mTelephone.length() - 4)));
        } else {
            mTvTopDesc.setText("为了您的账户安全，需要验证您的身份。验证码将发送至尾号为****的手机，请注意查收。");
        }

        // Reading the input box is wrapped in an action, so onVerify gets the untrimmed text
        // through action() instead of touching the EditText.
        final AbstractAction<Void> verifyAction = new AbstractAction<Void>() {
            @Override
            public Object action() {
                return mEdtCode.getText().toString();
            }
        };

        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVerify(verifyAction);
            }
        });

        // Only the confirm background follows the length; the click listener stays active, and
        // onVerify does its own empty check.
        mEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCommitBtnBySmsTxt(s.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) stops onPostExecute from running against the destroyed fragment; the field
        // is nulled either way.
        if (bindingTask != null && !bindingTask.isCancelled()) {
            bindingTask.cancel(true);
        }
        bindingTask = null;
        // Stops the countdown so onTick and onFinish no longer update the released views.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }

    // 根据验证码输入长度修改提交按钮状态
    private void updateCommitBtnBySmsTxt(int txtLength) {
        // Length 0 gives the grey shape, and any length of 1 or more gives the red one.
        int commitBtnRes = txtLength > 0 ?
                R.drawable.shape_btn_solid_red_radius_6dp : R.drawable.shape_btn_solid_grey_radius_6dp;
        mTvCommit.setBackgroundResource(commitBtnRes);
    }

    /**
     * 获取验证码
     * 类型固定取 alipay_bind
     */
    private ApiRequestListener<CommonData> mGetSmsCodeRequestListener = new SimpleListener() {
        // onSuccess covers any reply that arrived; whether the code was actually sent is decided
        // by result.success in handleSmsCodeResult.
        @Override
        public void onSuccess(Object baseData) {
            handleSmsCodeResult((CommonData) baseData);
        }

        // The loading dialog shown by getAuthCode is dismissed here rather than in onSuccess or
        // onError.
        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        // The server message is toasted for either outcome; only a successful send cancels any
        // running countdown and starts a new one of 60000 ms with 1000 ms ticks.
        public void handleSmsCodeResult(CommonData result) {
            DToast.showToast(getActivity(), result.message);
            if (result.success) {
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                myCountDownTimer = new SmsCountDownTimer(60000, 1000);
                myCountDownTimer.start();
            }
        }

        // Errors go to the hosting BaseActivity's handleException.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }
    };

    /**
     * 倒计时60秒
     */
    class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()}
         *                       until the countdown is done and {@link #onFinish()}
         *                       is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // getResources() needs an attached fragment, so a detached one just cancels the timer
            // without touching the views.
            if (getActivity() == null) {
                cancel();
                return;
            }
            // Restores the enabled red 获取验证码 state that getAuthCode switched off.
            if (mTvSmsCode != null) {
                mTvSmsCode.setEnabled(true);
                mTvSmsCode.setTextColor(getResources().getColor(R.color.white));
                mTvSmsCode.setBackgroundResource(R.drawable.shape_btn_solid_red_radius_6dp);
                mTvSmsCode.setText("获取验证码");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mTvSmsCode != null) {
                // Integer division truncates, so 59400 ms left shows 59S后重发.
                mTvSmsCode.setText(millisUntilFinished / 1000 + "S后重发");
            }
        }
    }

    private void getAuthCode() {
        // A new request is queued only when none exists yet or the last one has finished; taps in
        // between do nothing.
        if (mGetSmsCodeRequest == null || mGetSmsCodeRequest.isFinished) {
            // Disables and greys the button before sending; the only place that enables it again
            // is SmsCountDownTimer.onFinish.
            if (mTvSmsCode.isEnabled()) {
                mTvSmsCode.setEnabled(false);
                mTvSmsCode.setBackgroundResource(R.drawable.shape_btn_grey_radius_black_20);
                mTvSmsCode.setTextColor(getResources().getColor(R.color.text_black));
            }
            // The key alipay_bind selects the code type, and the shared listener handles the
            // reply.
            mGetSmsCodeRequest = new UserCodeSendRequest().setKey("alipay_bind");
            mGetSmsCodeRequest.setRequestListener(mGetSmsCodeRequestListener);
            addRequestToQueue(mGetSmsCodeRequest);
            showLoadingDialog("验证码发送中...");
        }
    }

    /**
     * At most one bind task is referenced: onVerify cancels the previous one before starting
     * another, and onDestroy cancels it.
     */
    private BindAlipayTask bindingTask = null;
    private void onVerify(AbstractAction<Void> getCode) {
        // Pulls the typed code through the action built in onViewCreated; an empty string stops
        // here with a toast.
        String authCode = (String) getCode.action();
        if (TextUtils.isEmpty(authCode)) {
            DToast.showToast(getActivity(), "请输入验证码");
            return;
        }

        // Cancelling the older task keeps its onPostExecute from running, so only the newest task
        // reports a result.
        if (bindingTask != null) {
            bindingTask.cancel(true);
            bindingTask = null;
        }

        // The host must be a BaseActivity, because the task shows and dismisses its dialogs there.
        bindingTask = new BindAlipayTask((BaseActivity)getActivity());
        bindingTask.setAuthCode(authCode);
        bindingTask.execute();
    }

    /**
     * Parses the map returned by the authorization action: the top-level keys resultStatus, result
     * and memo, and the ampersand-separated pairs inside result.
     */
    private static class AlipayResult {

        private String resultStatus;
        private String result;
        private String memo;

        private String alipayOpenId;
        private String authCode;
        private String resultCode;

        /**
         * Unknown keys are ignored, and a null map leaves every field null. For example, result
         * alipay_open_id="A1"&auth_code="X9"&result_code="200" with unquote true gives open id A1,
         * auth code X9 and result code 200.
         */
        public AlipayResult(Map<String, String> rawResult, boolean unquote) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }

            String[] resultValue = result.split("&");
            for (String value : resultValue) {
                // Pairs are matched by prefix, so their order inside result does not matter, and
                // pairs with other names are skipped.
                if (value.startsWith("alipay_open_id")) {
                    alipayOpenId = unquote(removePrefix("alipay_open_id=", value), unquote);
                } else if (value.startsWith("auth_code")) {
                    authCode = unquote(removePrefix("auth_code=", value), unquote);
                } else if (value.startsWith("result_code")) {
                    resultCode = unquote(removePrefix("result_code=", value), unquote);
                }
            }
        }

        /**
         * Strips one leading and one trailing double quote independently, so "abc" and "abc both
         * become abc; with unquote false or an empty value, the input comes back unchanged.
         */
        private String unquote(String value, boolean unquote) {
            if (unquote && !TextUtils.isEmpty(value)) {
                if (value.startsWith("\"")) {
                    value = value.replaceFirst("\"", "");
                }
                if (value.endsWith("\"")) {
                    value = value.substring(0, value.length() - 1);
                }
            }

            return value;
        }

        @Override
        public String toString() {
            // Prints only the three raw fields, not the parsed open id, auth code or result code.
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        /**
         * Cuts prefix.length() characters from the front without comparing them to prefix.
         */
        private String removePrefix(String prefix, String info) {
            return info.substring(prefix.length(), info.length());
        }


        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getAlipayOpenId() {
            return alipayOpenId;
        }

    }

    /**
     * Runs both network calls and the authorization action off the main thread, then reports one
     * map to onPostExecute. Being static, it holds no fragment reference, only the activity passed
     * in.
     */
    private static final class BindAlipayTask extends AsyncTask<Void, Void, Map<String, Object>> {

        private BaseActivity activity;
        private String authCode;

        public BindAlipayTask(BaseActivity activity) {
            this.activity = activity;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        /**
         * Turns alternating key/value arguments into a map: ("ok", false, "toast", "x") gives
         * {ok=false, toast=x}. A trailing odd argument is dropped because the loop stops before
         * length - 1, and each key must be a String.
         */
        private Map<String, Object> buildParams(final Object... params) {

            return new HashMap<String, Object>() {
                {
                    for (int i = 0; i < params.length - 1; i += 2) {
                        put((String) params[i], params[i + 1]);
                    }
                }
            };
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows 验证中... before doInBackground starts; handleResult dismisses it.
            if (activity != null) {
                activity.showLoadingDialog("验证中...");
            }
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            // A request that throws leaves its result null, which leads to the failure branch with
            // a default message.
            CommonData baseRet = null;
            CommonData bindRet = null;
            try {
                AlipayAccountInfoGetRequest getinfo = new AlipayAccountInfoGetRequest();
                getinfo.setCode(authCode);
                baseRet = getinfo.execute();
            } catch (Exception e) {
            }

            // The code exchange counts as successful only when the reply succeeds and carries
            // non-empty data, which becomes the authorization info string.
            if (baseRet != null && baseRet.success && !TextUtils.isEmpty(baseRet.data)) {

                String info = baseRet.data;

                // Looks up the authorization action by URI and calls it with the current activity
                // and the info string; its return value is read as a map of string keys.
                AbstractAction aliPayBindAction = (AbstractAction) MineBexActionManager.getAction("beibeiaction://minebex/trade_alipay_auth");
                Object payResult = aliPayBindAction.action(buildParams("activity", AppGlobals.getCurrentActivity(), "data", info));
                AlipayResult result = new AlipayResult((Map) payResult, true);
                // 授权成功后调用绑定接口
                if (TextUtils.equals(result.getResultStatus(), "9000") ||
                        TextUtils.equals(result.getResultCode(), "200")) {
                    // Binds with the open id and auth code parsed from the authorization result.
                    AlipayAccountBindRequest bindAlipay = new AlipayAccountBindRequest();
                    bindAlipay.setAlipayUserId(result.getAlipayOpenId());
                    bindAlipay.setAuthCode(result.getAuthCode());
                    try {
                        bindRet = bindAlipay.execute();
                    } catch (Exception e) {
                    }

                    // Success needs non-empty data, which handleResult stores as the account
                    // value; otherwise the server message, or 绑定失败 if there is none, becomes the
                    // toast.
                    if (bindRet != null && bindRet.success && !TextUtils.isEmpty(bindRet.data)) {
                        return buildParams("ok", true, "data", bindRet.data);
                    } else {
                        String msg = "绑定失败";
                        if (bindRet != null && !TextUtils.isEmpty(bindRet.message)) {
                            msg = bindRet.message;
                        }
                        return buildParams("ok", false, "toast", msg);
                    }
                } else { // 授权认证失败
                    return buildParams("ok", false, "toast", "授权失败");
                }
            } else {
                // Default message used when the code request threw or its reply carried no
                // message.
                String msg = "验证码校对失败";
                if (baseRet != null && !TextUtils.isEmpty(baseRet.message)) {
                    msg = baseRet.message;
                }
                return buildParams("ok", false, "toast", msg);
            }
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // Runs on the main thread, and only if the task was not cancelled.
            handleResult(result);
        }

        protected void handleResult(Map<String, Object> result) {
            // With no activity, nothing runs, not even dismissing the dialog.
            if (activity == null) {
                return;
            }

            activity.dismissLoadingDialog();
            if ((Boolean) result.get("ok")) {
                DToast.showToast(activity, (String) result.get("YES!!"));

                // On success the returned data is saved into the cached user as mAliPay, the
                // success event string is posted, and the host switches to its success page, so
                // the host must also be a BindAlipayAccountActivity.
                MinebexUserInfo userInfo = AccountManager.getUser();
                userInfo.mAliPay = (String)result.get("data");
                AccountManager.setUserInfo(userInfo);

                EventBus.getDefault().post("BindAlipayAccountActivity_success");
                ((BindAlipayAccountActivity)activity).showBindSuccessPage();
            } else {
                // On failure only the message is shown; the typed code is kept so the user can
                // retry.
                DToast.showToast(activity, (String) result.get("toast"));
            }
        }

    }
}
