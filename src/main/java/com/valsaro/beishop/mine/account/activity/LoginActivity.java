/*
 * Runs the login entry page. initViews picks the layout variants from MineConfig, and a
 * ConfigUpdatedEvent runs it again. WeChat login sends authorization through platform 2 and marks
 * quickAccessManager as waiting. The ShareEvent that comes back is passed to that manager, which
 * replies through the ILoginCallBack methods onQuickAccess, onAuthCode, onMessage and
 * onRequestComplete. Phone login and phone binding run as child activities, and this page finishes
 * when one returns RESULT_OK. EventBus is registered in onCreate and unregistered in onDestroy,
 * and the static logoutDialog is shared by every instance of the page.
 */
package com.valsaro.beishop.mine.account.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.event.ShareEvent;
import com.minebex.common.share.platform.PlatformFactory;
import com.dovar.dtoast.DToast;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigUpdatedEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.ShareConfig;
import com.valsaro.beishop.bdbase.config.AgreementConfig;
import com.valsaro.beishop.mine.MineConfig;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.manager.ILoginCallBack;
import com.valsaro.beishop.mine.account.manager.LoginManager;
import com.valsaro.beishop.mine.account.misc.EmptyAccountHolder;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.QuickAccessModel;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;
import com.valsaro.beishop.mine.account.views.InviteAdDialog;
import com.valsaro.beishop.mine.account.views.ProtocolLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@PageTag("登录页")
@Router(bundleName = "Mine", value = {"bd/user/login", "bb/user/login"})
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginCallBack {
    // Request code for both child pages started from here, the phone login and the phone binding.
    // onActivityResult does not check it.
    private static final int REQUEST_CODE_LOGIN = 100;
    private static final int REQUEST_CODE_BIND = 100;
    private static final int ERROR_CODE_ONE = -20301;
    private static final int ERROR_CODE_TWO = -20302;
    private static final int ERROR_CODE_THREE = -20202;
    private Button phoneBgButton;
    // 手机登陆
    private LinearLayout usePhoneLoginButton;
    // 微信授权登陆
    private TextView weixinText;
    private LinearLayout weixinLayout;
    // Created in onCreate with this activity as its ILoginCallBack, so its results arrive in
    // onQuickAccess, onAuthCode, onMessage and onRequestComplete.
    private LoginManager quickAccessManager;
    private FrameLayout couponInfoLayout;
    private TextView couponText;
    // Time in milliseconds of the last WeChat click that got past the one-second guard in onClick.
    private long lastClickTime;
    //游客模式
    private TextView visitorText;
    private ProtocolLayout protocolLayout;
    //是否启用'一键登陆' 流程
    private boolean quickLoginEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar helper is switched off before setContentView inflates the layout.
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_login);
        // Registration has to come before any event can arrive, because the ShareEvent handler is
        // what feeds WeChat results to quickAccessManager. onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        quickAccessManager = new LoginManager(this, "quick_access");
        this.quickLoginEnabled = AgreementConfig.isOneClickLoginEnabled();
    }

    // Static, so it outlives any one instance and one logout dialog is shared by every
    // LoginActivity. Each button listener and the dismiss listener set it back to null.
    private static AlertDialog logoutDialog = null;

    // Runs from onCreate and again on every ConfigUpdatedEvent. A rerun looks up the views again,
    // sets the listeners again and reapplies the config. If the launch intent still holds
    // logout=true, it also shows the logout dialog again.
    private void initViews() {
        phoneBgButton = (Button) findViewById(R.id.btn_phone_with_bg);
        usePhoneLoginButton = (LinearLayout) findViewById(R.id.btn_use_phone_login);
        weixinText = (TextView) findViewById(R.id.tv_weixin);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        visitorText = (TextView) findViewById(R.id.tv_to_visitor);
        protocolLayout = (ProtocolLayout) findViewById(R.id.member_login_ll_protocol);
        visitorText.setOnClickListener(this);
        phoneBgButton.setOnClickListener(this);
        usePhoneLoginButton.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        couponInfoLayout = (FrameLayout) findViewById(R.id.ll_coupon_info);
        couponText = (TextView) findViewById(R.id.tv_coupon);
        // The coupon banner appears only when MineConfig has coupon text. The text is shown after
        // a fixed HTML font fragment and converted through BdUtils.toSpannedHtml.
        if (TextUtils.isEmpty(MineConfig.getNewUserCouponText())) {
            couponInfoLayout.setVisibility(View.GONE);
        } else {
            couponInfoLayout.setVisibility(View.VISIBLE);
            couponText.setText(BdUtils.toSpannedHtml("<font>&#12288;&#32;</font>" + MineConfig.getNewUserCouponText()));
        }

        // A launch with the extra logout=true shows the account error dialog. Any dialog already
        // stored is dismissed first, so only one is ever tracked.
        if (getIntent().getBooleanExtra("logout", false)) {
            if (!BdUtils.isActivityDestroyed(this) && logoutDialog != null) {
                logoutDialog.dismiss();
            }
            if (!BdUtils.isActivityDestroyed(LoginActivity.this)) {
                logoutDialog = new AlertDialog.Builder(LoginActivity.this).setCancelable(false)
                        .setTitle("提示").setMessage(R.string.error_account)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logoutDialog = null;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                logoutDialog = null;
                            }
                        }).show();
                // The listener is set after show(), so that dismissal from any cause clears the
                // static reference.
                logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logoutDialog = null;
                    }
                });
            }
        }
        // 选择手机号登录入口的展示样式
        if (MineConfig.isPhoneLoginLayoutEnabled()) {
            usePhoneLoginButton.setVisibility(View.VISIBLE);
        } else {
            phoneBgButton.setVisibility(View.VISIBLE);
        }

        // The visitor entry is hidden only when the config value is exactly 0. Any other value
        // shows it.
        if (MineConfig.getShowNoLoginEntry() == 0) {
            visitorText.setVisibility(View.GONE);
        } else {
            visitorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initViews, this path skips the dialog when the new intent also has visitor=true.
        if (intent != null && intent.getBooleanExtra("logout", false)) {
            if (!intent.getBooleanExtra("visitor", false)) { // 退出登录
                if (!BdUtils.isActivityDestroyed(this) && logoutDialog != null) {
                    logoutDialog.dismiss();
                }
                if (!BdUtils.isActivityDestroyed(LoginActivity.this)) {
                    logoutDialog = new AlertDialog.Builder(LoginActivity.this).setCancelable(false)
                            .setTitle("提示").setMessage(R.string.error_account)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logoutDialog = null;
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    logoutDialog = null;
                                }
                            }).show();
                    logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            logoutDialog = null;
                        }
                    });
                }
            }
        }
    }

    // A non-empty token means the account still needs a phone number, so the token is saved and
    // the binding page opens. If there is no token, a non-empty session finishes the login
    // directly. If both are empty, or either argument is null, nothing happens.
    public void handleAuthCode(Activity activity, final AuthCodeData result, int loginType) {
        if (activity == null || result == null) {
            return;
        }

        if (!TextUtils.isEmpty(result.token)) {
            token = result.token;
            bindPhone(activity, result.token);
        } else if (!TextUtils.isEmpty(result.session)) {
            LoginManager.finishLogin(activity, result.session, null, loginType, false);
        }


    }

    // Copies the calling activity's extras, or uses an empty Bundle, then adds type 5, the token
    // and a title. It starts the page that the route "bd/user/phone_login" resolves to. A
    // RESULT_OK from that page closes this one in onActivityResult.
    private void bindPhone(Activity activity, String token) {
        Bundle bundle = activity.getIntent() != null && activity.getIntent().getExtras() != null ?
                activity.getIntent().getExtras() : new Bundle();
        bundle.putInt("type", 5);
        bundle.putString("token", token);
        bundle.putString("title", "绑定手机号");
        Intent intent = new Intent();
        intent.setClass(activity, BdUtils.getActivityClass("bd/user/phone_login"));
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onClick(View v) {
        if (v == phoneBgButton || v == usePhoneLoginButton) {
            trackClick("使用手机号登陆");
            if (quickLoginEnabled) {
                openPhoneLogin();
            } else {
                openPhoneLogin();
            }
        } else if (v == weixinLayout) {
            // Ignores a WeChat click that comes less than 1000 ms after the last accepted one. For
            // example, clicks at 5000 and 5600 ms give 600 < 1000, so the second returns.
            // lastClickTime is set before the protocol check, so a click refused for the unchecked
            // agreement still starts the window.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            trackClick("微信一键登陆点击");
            if (!protocolLayout.isChecked()) {
                DToast.showToast(this, "请先阅读并同意页面协议");
                return;
            }
            // The WeChat API is reset before authorizing. Marking the manager as waiting lets it
            // act on the ShareEvent that comes back.
            ShareConfig.resetWeixinApi();
            PlatformFactory.getPlatform(2).authorize(this);
            quickAccessManager.setWaitingWeixinAuth(true);
        } else if (v == visitorText) {
            // A user who is already logged in with stored bd_login_type 1 goes to the invite page.
            // Everyone else is tracked and sent to the home page.
            if (AccountManager.isLogin() && PreferenceUtils.getInt(this, "bd_login_type") == 1) {
                HBRouter.open(this, BdUtils.buildSchemeUrl("bd/user/invite"));
            } else {
                trackClick("登录页_游客入口_点击");
                HBRouter.open(this, "beidian://bd/mart/home");
            }
        }
    }


    // Any EmptyAccountHolder posted on EventBus closes this page.
    public void onEventMainThread(EmptyAccountHolder event) {
        this.finish();
    }

    public void onEventMainThread(ShareEvent event) {
        quickAccessManager.onEventReceived(event);
    }

    // Set only in handleAuthCode when the result carries a token.
    private String token;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The dialog is static, so it is dismissed and cleared here so that it does not outlive
        // this activity's window.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public void onQuickAccess(QuickAccessModel model) {
        // On success, a non-empty link is written into this activity's own intent as
        // login_outer_uri, before finishLogin receives this activity. The user id is saved under
        // CURRENT_USER_ID before the login finishes.
        if (model.success) {
            if (!TextUtils.isEmpty(model.link) && getIntent() != null) {
                getIntent().putExtra("aactivity", "outer_uri");
                getIntent().putExtra("login_outer_uri", model.link);
            }
            PreferenceUtils.putString(this, "CURRENT_USER_ID", model.mUid);
            LoginManager.finishLogin(this, model.data, model.tel, model.userLoginType, model.isFromAd);
            if (!TextUtils.isEmpty(model.mUid)) {
                trackWeixinLogin(model.mUid, model.data);
            }
        } else { // 出错
            // If the failure is not an invitation case, the message is shown and the user is sent
            // on to phone login. Invited users get the invite ad dialog instead, and only when
            // MineConfig has an inviteItem.
            if (!model.beInvited) {
                DToast.showToast(this, model.message);
                openPhoneLogin();
            } else { // 被邀请用户[弹框]

                InviteAdDialog dialog = new InviteAdDialog(this);
                MineConfig config = ConfigManager.getInstance().getConfig(MineConfig.class);
                if (config != null && config.inviteItem != null) {
                    dialog.createView().bindAd(config.inviteItem).show();
                }
            }
        }
    }

    // Passes the whole launch extras on to LoginPhoneActivity, so whatever the caller sent here is
    // also available to the phone login page.
    private void openPhoneLogin() {
        Intent intent = new Intent(this, LoginPhoneActivity.class);

        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    // 下级页面返回成功时关闭登录页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK ends this page, whatever the request code. Cancelled
        // results leave it open.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onAuthCode(AuthCodeData data) {
        // On success it saves the link and user id the same way onQuickAccess does, then
        // handleAuthCode either opens the binding page or finishes the login.
        if (data.success) {
            if (!TextUtils.isEmpty(data.link) && getIntent() != null) {
                getIntent().putExtra("aactivity", "outer_uri");
                getIntent().putExtra("login_outer_uri", data.link);
            }
            PreferenceUtils.putString(this, "CURRENT_USER_ID", data.mUid);
            handleAuthCode(this, data, data.userLoginType);
            if (!TextUtils.isEmpty(data.mUid)) {
                trackWeixinLogin(data.mUid, data.session);
            }
            // Only login types 2 and 3 close this page right away. With any other type it stays
            // open, so a RESULT_OK from the binding page can close it later.
            if (data.userLoginType == 2 || data.userLoginType == 3) {
                finish();
            }
        } else { // 出错
            // Unlike onQuickAccess, a failure that is not an invitation case only shows the
            // message and does not open phone login.
            if (!data.beInvited) {
                DToast.showToast(this, data.message);
            } else { // 被邀请用户[弹框]
                InviteAdDialog dialog = new InviteAdDialog(this);
                MineConfig config = ConfigManager.getInstance().getConfig(MineConfig.class);
                if (config != null && config.inviteItem != null) {
                    dialog.createView().bindAd(config.inviteItem).show();
                }
            }
        }
    }

    // The manager's progress messages become this page's loading dialog, and onRequestComplete
    // hides it again.
    @Override
    public void onMessage(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public void onRequestComplete() {
        dismissLoadingDialog();
    }

    // The SMS, verification code, countdown and common data callbacks are left empty on this page.
    // getPhoneNumber and getVerifyCode return null.
    @Override
    public void onUpstreamSms(UpstreamSMS info) {

    }

    @Override
    public void onUpSmsCheck(UpSmsCheck status) {

    }

    @Override
    public String getVerifyCode() {
        return null;
    }

    @Override
    public void onCountDownTick(long millisUntilFinished) {
    }

    @Override
    public void onCountDownFinished() {
    }

    @Override
    public void onCommonData(CommonData data) {
    }

    // Every click event is tagged with router "bd/user/login" so that it can be told apart from
    // other pages.
    private void trackClick(String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bd/user/login");
        AnalyseTracker.getInstance().recordClick(name, data);
    }

    // Records a "login" event with the uid, the phone login router and the WeChat log type. The
    // session argument is not put into the data.
    private void trackWeixinLogin(String uid, String sesson) {
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bd/user/phone_login");
        data.put("uid", uid);

        data.put("log_type", "微信授权登录");
        AnalyseTracker.getInstance().recordEvent("login", data);

    }

    // Reruns initViews so that coupon text, phone entry style and visitor entry follow the updated
    // config.
    public void onEventMainThread(ConfigUpdatedEvent event) {
        // 配置更新后重新初始化布局
        initViews();
    }
}
