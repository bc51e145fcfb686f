/*
 * Logs the user in with a phone number and an SMS verification code. The work is split between
 * this activity and a LoginManager it owns. The activity validates input and starts requests, and
 * the manager reports results through ILoginCallBack methods: code sent, login result,
 * upstream-SMS details, the polled code, and countdown ticks. If no code arrives, the user can
 * text the server instead; the activity opens the SMS app and the manager polls until the code can
 * be filled in, resuming the poll in onResume when the user comes back. An EventBus subscription
 * closes the page on an EmptyAccountHolder event. onDestroy unregisters it and cancels pending
 * requests.
 */
package com.valsaro.beishop.mine.account.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseTracker;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.mine.MineConfig;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.misc.EmptyAccountHolder;
import com.valsaro.beishop.mine.account.manager.ILoginCallBack;
import com.valsaro.beishop.mine.account.manager.LoginManager;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.QuickAccessModel;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;
import com.valsaro.beishop.mine.account.views.InviteAdDialog;
import com.valsaro.beishop.mine.account.views.LoginServiceCallDialog;
import com.valsaro.beishop.mine.account.views.ProtocolLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@Router(bundleName = "Mine", value = {"bd/user/phone_login"})
@PageTag("手机号登录")
public class LoginPhoneActivity extends BdBaseActivity implements View.OnClickListener, ILoginCallBack {
    // Preference key set to true whenever the login button is tapped with the protocol box
    // checked, whether or not the input passes validation.
    public static final String LOGIN_PRIVACY_KEY = "login_privacy";

    // Number of elapsed countdown seconds after which the "no code received" hint becomes visible.
    private static final int verifyHintSeconds = 30;
    private HBTopbar topbar;//导航栏
    private EditText phoneInput;//手机号输入
    private EditText codeInput;//验证码输入
    private TextView verifyNoHint;//提示验证码
    private Button getCodeButton;//获取验证码
    private Button loginButton;//登录
    private TextView serviceCallText;//联系客服

    private LinearLayout couponLayout;//新人优惠券
    private TextView couponText;//新人优惠券文案

    // Created in onCreate with this activity as its callback; it runs the network calls and the
    // countdown.
    private LoginManager loginManager;//登录管理
    private MineConfig mineConfig;//登录管理的配置信息
    // Optional token from the launching intent, passed along with the phone login; it may be null.
    private String loginToken;//登录的Token
    private ProtocolLayout protocolLayout;//协议布局


    //拨号的号码
    private String dialNumber = "";

    // The manager and the EventBus registration set up here are released together in onDestroy.
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_login_phone);
        loginToken = getIntent().getStringExtra("token");
        mineConfig = ConfigManager.getInstance().getConfig(MineConfig.class);
        loginManager = new LoginManager(this, "quick_access");
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        topbar = findViewById(R.id.hb_topbar);
        phoneInput = findViewById(R.id.edt_phone_number);
        codeInput = findViewById(R.id.edt_verify_code);
        verifyNoHint = findViewById(R.id.tv_verify_no);
        getCodeButton = findViewById(R.id.btn_get_code);
        loginButton = findViewById(R.id.btn_login);
        serviceCallText = findViewById(R.id.tv_call_service);
        couponLayout = findViewById(R.id.ll_coupon_info);
        couponText = findViewById(R.id.tv_coupon);

        // The coupon banner appears only when the config holds text, which is rendered as HTML.
        if (!TextUtils.isEmpty(MineConfig.getNewUserCouponTextPhoneLogin())) {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText(Html.fromHtml(MineConfig.getNewUserCouponTextPhoneLogin()));
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        serviceCallText.setOnClickListener(this);
        verifyNoHint.setOnClickListener(this);

        //放大点击区域
        BdUtils.expandTouchArea(verifyNoHint, 20, 20, 0, 0);


        String title = getIntent().getStringExtra("title");
        topbar.setTitle(TextUtils.isEmpty(title) ? "手机号登录" : title);
        TextView tv = (TextView) topbar.getTopbarView(Layout.MIDDLE, 1);
        if (tv != null) {
            tv.setTextSize(16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (mineConfig != null && mineConfig.loginCustomer != null) {
            serviceCallText.setText(mineConfig.loginCustomer.mDesc);
        }
        protocolLayout = findViewById(R.id.member_login_ll_protocol);

        ((ImageView) topbar.getTopbarView(Layout.LEFT, 2)).setOnClickListener(new View.OnClickListener() {
            // The back arrow goes through onBackPressed, so any back handling in the base class
            // also applies.
            @Override
            public void onClick(View v) {
                onBackPressed();
                trackClick("返回上一页");
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    trackClick("输入手机号");
                }
            }
        });
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    trackClick("输入验证码");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The four handled views are told apart by identity; taps on any other view do nothing.
        if (v == getCodeButton) {//获取验证码
            // Both sending a code and logging in are blocked until the protocol box is checked.
            if (!protocolLayout.isChecked()) {
                DToast.showToast(this, "请先阅读并同意页面协议");
                return;
            }
            String phone = phoneInput.getText().toString();
            // validatePhone receives the input view as well, and only a passing number triggers
            // the request and the loading dialog.
            if (LoginManager.validatePhone(phone, phoneInput)) {
                loginManager.sendUserCode(phone);
                showLoadingDialog(getString(R.string.mine_message_auth_code_sending), false);
            }
            trackClick("获取验证码");
        } else if (v == loginButton) {//立即登录
            if (!protocolLayout.isChecked()) {
                DToast.showToast(this, "请先阅读并同意页面协议");
                return;
            }
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            // Both checks must pass; because of the && the code is checked only when the phone
            // passes.
            if (LoginManager.validatePhone(phone, phoneInput) && LoginManager.validateAuthCode(code, codeInput)) {
                loginManager.quickAccessLoginWithExtra(phone, code, loginToken);
                showLoadingDialog(getString(R.string.mine_loginning), false);
            }
            PreferenceUtils.put(AppGlobals.getApplication(), LOGIN_PRIVACY_KEY, true);
            trackClick("立即登录");
        } else if (v == serviceCallText) {//联系客服
            final LoginServiceCallDialog dialog = new LoginServiceCallDialog(LoginPhoneActivity.this);
            //获取客服电话
            String phone = "";
            // The number is also kept in dialNumber so that the dial listener, which runs later,
            // uses the same value that the dialog shows.
            if (mineConfig != null) {
                dialNumber = phone = mineConfig.getCustomerTel();
            }
            dialog.createView()
                    .setPhone(phone)
                    .setPhoneClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackClick("拨打电话");
                            try {
                                // ACTION_DIAL only fills in the dialer; the user still has to
                                // place the call. If no activity can handle it, the catch shows a
                                // toast.
                                Intent callDial = new Intent(Intent.ACTION_DIAL);
                                Uri skipTelNo = Uri.parse("tel:" + dialNumber);
                                callDial.setData(skipTelNo);
                                startActivity(callDial);
                            } catch (Exception e) {
                                DToast.showToast(mContext, "请手动拨打联系客服");
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    }).show();
            trackClick("无法登录，联系客服");
        } else if (v == verifyNoHint) {
            // This path skips the protocol check. It asks the server for an SMS the user can send,
            // and the reply arrives in onUpstreamSms.
            String phone = phoneInput.getText().toString();
            if (LoginManager.validatePhone(phone, phoneInput)) {
                loginManager.sendUpstreamSms(phone);
                DToast.showToast(this, "系统正在为你获取验证码，请等待");
            }
            trackClick("没收到验证码");
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling requests stops callbacks into a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        loginManager.cancelRequests();
    }

    @Override
    public void onAuthCode(AuthCodeData auth) {

    }

    // Called with the result of sending a code. On success it starts the countdown and moves focus
    // and the keyboard to the code field. Setting the keyboard mode is wrapped in a try block so
    // that a failure there does not break the flow.
    @Override
    public void onCommonData(CommonData response) {
        if (response.success) {
            DToast.showToast(this, response.message);
            loginManager.startCountDown();
            codeInput.setFocusable(true);
            codeInput.requestFocus();
            try {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            DToast.showToast(this, response.message);
        }
    }

    // On success, any returned link is stored as extras on this activity's own intent before
    // finishLogin is given this activity. On failure, an invited user sees an ad dialog, but only
    // when the config holds an invite item; otherwise nothing is shown.
    @Override
    public void onQuickAccess(QuickAccessModel response) {
        if (response.success) {
            if(!TextUtils.isEmpty(response.link) && getIntent() != null) {
                getIntent().putExtra("aactivity", "outer_uri");
                getIntent().putExtra("login_outer_uri", response.link);
            }
            // Saves the uid before finishLogin, and the analytics event is sent only when a uid is
            // present.
            PreferenceUtils.put(this, "CURRENT_USER_ID", response.mUid);
            LoginManager.finishLogin(this, response.data, phoneInput.getText().toString(), response.userLoginType,response.isFromAd);
            if(!TextUtils.isEmpty(response.mUid)){
                trackLoginSuccess(response.mUid,response.data);
            }
        } else {
            if (!response.beInvited) {
                DToast.showToast(this, response.message);
            } else {
                final InviteAdDialog dialog = new InviteAdDialog(this);
                MineConfig mineConfig = ConfigManager.getInstance().getConfig(MineConfig.class);
                if (mineConfig != null && mineConfig.inviteItem != null) {
                    dialog.createView()
                            .bindAd(mineConfig.inviteItem)
                            .show();
                }
            }

        }
    }

    // Opens the SMS composer with the number and text from the server, then starts the manager's
    // check. When the user returns, onResume polls for the code.
    @Override
    public void onUpstreamSms(UpstreamSMS response) {
        try {
            if (response.success) {
                // Both the number and the text are needed to build the SMS; if either is empty
                // nothing happens, not even a toast.
                if (!TextUtils.isEmpty(response.mNumber) && !TextUtils.isEmpty(response.mContent)) {
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                    smsIntent.putExtra("sms_body", response.mContent);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.setData(Uri.parse("smsto:" + response.mNumber));
                    startActivity(smsIntent);
                    loginManager.startSmsCheck();
                }
            } else {
                DToast.showToast(this, response.message);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onUpSmsCheck(UpSmsCheck response) {
        // Fills in the code that the upstream-SMS poll received, so the user only has to tap
        // login.
        codeInput.setText(response.code);
    }

    @Override
    public String getPhoneNumber() {
        // Returns null before initViews has bound the views.
        if (phoneInput == null) return null;
        return phoneInput.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        if (codeInput == null) return null;
        return codeInput.getText().toString();
    }

    // Restores the red, enabled button so that a new code can be requested.
    @Override
    public void onCountDownFinished() {
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundResource(R.drawable.shape_login_btn_red_radius);
            getCodeButton.setTextColor(getResources().getColor(R.color.white));
            getCodeButton.setText("重新获取");
        }
    }

    @Override
    public void onCountDownTick(long millisUntilFinished) {
        // The button stays disabled for the whole countdown, which stops repeated requests.
        if (getCodeButton != null) {
            getCodeButton.setEnabled(false);
            getCodeButton.setBackgroundResource(R.drawable.shape_login_btn_grey_radius);
            getCodeButton.setTextColor(getResources().getColor(R.color.text_main_00));
            getCodeButton.setText(String.format("%d秒", millisUntilFinished / 1000));
            //更改控件可见性
            if ((60000L - millisUntilFinished) / 1000 == verifyHintSeconds) {
                // The elapsed-time test above assumes a 60-second countdown. For example, at
                // millisUntilFinished = 29500, (60000 - 29500) / 1000 = 30, which equals
                // verifyHintSeconds, so the hint is shown while the button reads "29秒". The match
                // holds for about one second of ticks, so a tick that skips that window leaves the
                // hint hidden.
                if (!verifyNoHint.isShown()) {
                    verifyNoHint.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes polling for the code after the user returns from the SMS app that onUpstreamSms
        // opened.
        if (loginManager.isSmsChecking()) {
            loginManager.checkUpstreamSms();
        }
    }

    @Override
    public void onMessage(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void onRequestComplete() {
        dismissLoadingDialog();
    }

    /**
     * 埋点，登录账号uid
     */
    private void trackLoginSuccess(String uid, String sesson) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router","bd/user/phone_login");
        eventMap.put("uid", uid);
        eventMap.put("log_type", "手机号登录");
        AnalyseTracker.getInstance().trackEvent("login", eventMap);
    }


    private void trackClick(String event) {
        Map<String, Object> pa = new HashMap<>();
        pa.put("router", "bd/user/phone_login");
        AnalyseTracker.getInstance().trackClickEvent(event, pa);
    }

    // EventBus delivers methods named onEventMainThread on the UI thread, so the page can be
    // finished directly here.
    public void onEventMainThread(EmptyAccountHolder holder) {
        finish();
    }
}
