/*
 * Runs a login screen's network requests and timers and reports each outcome through the
 * ILoginCallBack given to the constructor. Quick login and register, sending a verification code,
 * upstream SMS and the Weixin auth code each keep their request in a field, and that field decides
 * whether a new call cancels the running request or is ignored. A 60-second countdown and an
 * upstream SMS check also report through the callback; the check repeats by posting delayed
 * messages to a Handler. Static helpers finish a login: they save the session, track it, fetch
 * user info, then open the invite or home page based on the login type and the server's invite
 * answer. cancelRequests stops the quick-access and code requests and the countdown.
 */
package com.valsaro.beishop.mine.account.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.interceptor.Invoker;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.common.share.event.ShareEvent;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.push.PushHelper;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdLoginState;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.event.MessageEvent;
import com.valsaro.beishop.bdbase.model.BdUserInfo;
import com.valsaro.beishop.bdbase.request.UserInfoGetRequest;
import com.valsaro.beishop.bdbase.utils.BdStatistics;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.MineUrls;
import com.valsaro.beishop.mine.account.misc.EmptyAccountHolder;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.InviteConfirm;
import com.valsaro.beishop.mine.account.model.InviteInfo;
import com.valsaro.beishop.mine.account.model.QuickAccessModel;
import com.valsaro.beishop.mine.account.model.RegisterPopup;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;
import com.valsaro.beishop.mine.account.request.GetUpstreamSmsRequest;
import com.valsaro.beishop.mine.account.request.InviteConfirmRequest;
import com.valsaro.beishop.mine.account.request.InviteInfoGetRequest;
import com.valsaro.beishop.mine.account.request.SendAuthCodeRequest;
import com.valsaro.beishop.mine.account.request.UpstreamSMSCheckRequest;
import com.valsaro.beishop.mine.account.request.UserCodeSendRequest;
import com.valsaro.beishop.mine.account.request.UserQuickAccessRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
    public static final String DEFAULT_VALUE_A = "";
    public static final String DEFAULT_VALUE_B = "";

    /**
     * Holds the constructor's key argument. It is passed through setKey on the code-send, upstream
     * SMS and SMS check requests, not used as the phone number.
     */
    private String mobile;

    /**
     * Acts only while waitingWeixinAuth is set, and clears the flag first, so one event is used
     * per auth attempt even when its platformType is not 2. On ERR_OK the code goes to the server
     * and the auth listener later calls onRequestComplete. Every other error code calls
     * onRequestComplete here so the UI can close its loading dialog. A null bundle returns without
     * any callback.
     */
    public void onEventReceived(ShareEvent event) {
        if (!waitingWeixinAuth)
            return;
        waitingWeixinAuth = false;
        if (event.platformType == 2) {//微信授权结果
            if (event.bundle == null)
                return;
            // Builds the SDK's auth response from the event bundle so errCode and code can be
            // read.
            SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                sendWeixinAuthCode(resp.code);
            }else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {//版本不支持
                ToastUtils.show(R.string.mine_login_not_support);
                callback.onRequestComplete();
            }else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {//用户取消
                ToastUtils.show(R.string.mine_cancel_weixin_login);
                callback.onRequestComplete();
            }else {
                callback.onRequestComplete();
            }
        }
    }

    /**
     * The caller must set this to true before starting Weixin auth, or onEventReceived ignores the
     * result.
     */
    private boolean waitingWeixinAuth = false;
    public void setWaitingWeixinAuth(boolean waiting) {
        waitingWeixinAuth = waiting;
    }

    /**
     * Each field keeps the last request of its kind, so the methods can tell whether one is still
     * running.
     */
    private UserQuickAccessRequest userQuickAccessRequest;
    private UserCodeSendRequest userCodeSendRequest;
    private SendAuthCodeRequest sendAuthCodeRequest;

    /**
     * Used by every listener and by the timer without a null check, so the constructor needs a
     * non-null callback.
     */
    private ILoginCallBack callback;

    /**
     * Shared by quickAccessLoginWithExtra and quickRegister. Errors go to HandlerExceptionUtils,
     * and onComplete tells the UI the request ended.
     */
    private ApiRequestListener<QuickAccessModel> quickAccessListener = new ApiRequestListener<QuickAccessModel>() {

        @Override
        public void onSuccess(QuickAccessModel quickAccess) {
            handleQuickAccess(quickAccess);
        }

        @Override
        public void onError(Exception e) {
            HandlerExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {
            callback.onRequestComplete();
        }

        protected void handleQuickAccess(QuickAccessModel quickAccess) {
            callback.onQuickAccess(quickAccess);
        }

    };

    /**
     * Listens to sendUserCode. onComplete calls onRequestComplete, whether the request succeeded
     * or failed.
     */
    private ApiRequestListener<CommonData> commonDataListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData commonData) {
            handleCommonData(commonData);
        }

        @Override
        public void onError(Exception e) {
            HandlerExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {
            callback.onRequestComplete();
        }

        protected void handleCommonData(CommonData commonData) {
            callback.onCommonData(commonData);
        }

    };
    
    /**
     * Listens to the Weixin auth code request. onComplete runs the SimpleListener's own completion
     * before notifying the UI.
     */
    private SimpleListener<AuthCodeData> authCodeListener = new SimpleListener<AuthCodeData>() {

        @Override
        public void onSuccess(AuthCodeData authCode) {
            handleAuthCode(authCode);
        }

        @Override
        public void onError(Exception e) {
            HandlerExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            callback.onRequestComplete();
        }

        protected void handleAuthCode(AuthCodeData authCode) {
            callback.onAuthCode(authCode);
        }

    };
    
    public LoginManager(ILoginCallBack callback, String key) {
        this.callback = callback;
        this.mobile = key;
    }

    public void quickAccessLogin(String phone, String authCode) {
        quickAccessLoginWithExtra(phone, authCode, null);
    }

    /**
     * The newest call wins: an earlier request that has not finished is finished before the new
     * one is sent. sendUserCode does the opposite and drops the new call. The token is set only
     * when extra is non-empty, and TextUtils.isEmpty also treats null as empty.
     */
    public void quickAccessLoginWithExtra(String phone, String authCode, String extra) {
        if (userQuickAccessRequest != null && !userQuickAccessRequest.isFinished)
            userQuickAccessRequest.finish();
        userQuickAccessRequest = new UserQuickAccessRequest();
        userQuickAccessRequest.setRequestListener(quickAccessListener);
        userQuickAccessRequest.setPassport(phone, authCode);
        if (!TextUtils.isEmpty(extra)) {
            userQuickAccessRequest.setToken(extra);
        }
        ApiBlockChecker.sendRequest(userQuickAccessRequest);
    }

    /**
     * Works like quickAccessLoginWithExtra, but sets the passport through setPassportAlt and uses
     * vtoken as the optional token.
     */
    public void quickRegister(String phone, String authcode, String vtoken) {
        if (userQuickAccessRequest != null && !userQuickAccessRequest.isFinished)
            userQuickAccessRequest.finish();
        userQuickAccessRequest = new UserQuickAccessRequest();
        userQuickAccessRequest.setRequestListener(quickAccessListener);
        userQuickAccessRequest.setPassportAlt(phone, authcode);

        if (!TextUtils.isEmpty(vtoken)) {
            userQuickAccessRequest.setToken(vtoken);
        }

        ApiBlockChecker.sendRequest(userQuickAccessRequest);
    }

    /**
     * Ignores repeated taps while a send is still running, so only one code request is in flight.
     * It does not start the countdown; the caller calls startCountDown.
     */
    public void sendUserCode(String phone) {
        if (userCodeSendRequest != null && !userCodeSendRequest.isFinished) {
            return;
        }
        userCodeSendRequest = new UserCodeSendRequest().setKey(this.mobile).setTel(phone);
        userCodeSendRequest.setRequestListener(commonDataListener);
        ApiBlockChecker.sendRequest(userCodeSendRequest);
    }

    private AuthCodeTimer authCodeTimer;

    /**
     * 60000 ms with a 1000 ms interval gives about 60 onCountDownTick calls, then
     * onCountDownFinished. Any earlier timer is cancelled first so two timers never tick into the
     * same UI.
     */
    public void startCountDown() {
        if (authCodeTimer != null)
            authCodeTimer.cancel();
        authCodeTimer = new AuthCodeTimer(60000, 1000);
        authCodeTimer.start();
    }

    /**
     * Finishes and clears the quick-access and code-send requests and cancels the countdown. The
     * auth code request, the upstream SMS requests and queued check messages are left as they are.
     */
    public void cancelRequests() {
        if (userQuickAccessRequest != null) {
            if (!userQuickAccessRequest.isFinish()){
                userQuickAccessRequest.finish();
            }
            userQuickAccessRequest = null;
        }
        if (userCodeSendRequest != null) {
            if (!userCodeSendRequest.isFinish()){
                userCodeSendRequest.finish();
            }
            userCodeSendRequest = null;
        }
        if (authCodeTimer != null)
            authCodeTimer.cancel();
    }

    /**
     * An inner, non-static class so that onTick and onFinish can reach this manager's callback.
     */
    class AuthCodeTimer extends CountDownTimer {

        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            callback.onCountDownTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            callback.onCountDownFinished();
        }

    }

    /**
     * Does nothing for a null activity or an empty sessionId. For loginType 1, a first login asks
     * the server about invites, while a later login opens the invite page at once; only this type
     * is recorded by BdStatistics. Types 2 and 3 open the home page. For example, extras {a=1}
     * become {a=1, logout=false}. Any other type only posts EmptyAccountHolder.
     */
    public static void finishLogin(Activity activity, String sessionId, String nick, int loginType, boolean firstLogin) {
        if (null == activity || TextUtils.isEmpty(sessionId)) {
            return;
        }

        // A failure to clear cookies is only printed, so the login still goes on.
        try {
            BdUtils.clearCookies(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveLoginState(activity, sessionId ,nick ,loginType);
        trackLogin(activity, sessionId, nick);
        if (loginType == 1) {//需要考虑是否跳邀请码
            if (firstLogin) {
                checkInvite(activity);//invite界面
            } else {
                EventBus.getDefault().post(new EmptyAccountHolder());
                HBRouter.open(activity, BdUtils.buildSchemeUrl("bd/user/invite"));
            }

            BdStatistics.recordLogin(loginType);
        } else if (loginType == 2 ||
                loginType == 3) {
            // 直接跳转首页
            EventBus.getDefault().post(new EmptyAccountHolder());
            Bundle b;
            // Reuses the launching intent's extras when there are any, so their data goes on to
            // the home page along with logout=false.
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                b = activity.getIntent().getExtras();
            } else {
                b = new Bundle();
            }

            b.putBoolean("logout",false);
            HBRouter.open(activity, BdUtils.buildSchemeUrl("bd/mart/home"), b);
        } else {
            EventBus.getDefault().post(new EmptyAccountHolder());
        }
    }

    /**
     * A weak reference stops the pending request from keeping the activity alive. When that
     * activity is gone, AppGlobals' current activity is used. A successful answer with
     * skipOfferCode goes to confirmInvite, and a successful answer without it opens the invite
     * page. A null or unsuccessful answer calls onError(null), which also opens the invite page.
     */
    private static void checkInvite(final Activity activity) {
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        InviteInfoGetRequest inviteInfoGetRequest = new InviteInfoGetRequest();
        inviteInfoGetRequest.setRequestListener(new ApiRequestListener<InviteInfo>() {
            @Override
            public void onSuccess(InviteInfo inviteInfo) {
                handleInviteInfo(inviteInfo);
            }

            void handleInviteInfo(InviteInfo inviteInfo) {
                Activity host = activityRef.get();
                if (host == null) {
                    host = AppGlobals.getCurrentActivity();
                }

                if (inviteInfo != null && inviteInfo.success) {
                    if (inviteInfo.skipOfferCode) {
                        confirmInvite(host);
                    } else {
                        EventBus.getDefault().post(new EmptyAccountHolder());
                        HBRouter.open(host, BdUtils.buildSchemeUrl("bd/user/invite"));
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                EventBus.getDefault().post(new EmptyAccountHolder());
                Activity host = activityRef.get();
                if (host == null) {
                    host = AppGlobals.getCurrentActivity();
                }

                if (host != null) {
                    HBRouter.open(host, BdUtils.buildSchemeUrl("bd/user/invite"));
                }
            }
        });

        ApiBlockChecker.sendRequest(inviteInfoGetRequest);
    }

    /**
     * Sends a request that skips the offer code. On success the server's userLoginType replaces
     * the login type in BdLoginState and in the bd_login_type preference, then the home page
     * opens. An unsuccessful answer or an error opens the invite page.
     */
    private static void confirmInvite(final Activity hostActivity) {
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(hostActivity);
        InviteConfirmRequest request = new InviteConfirmRequest();
        request.setOfferCode("");
        request.setSkip(true);
        request.setRequestListener(new ApiRequestListener<InviteConfirm>() {
            @Override
            public void onSuccess(InviteConfirm confirm) {
                handleInviteConfirm(confirm);
            }

            void handleInviteConfirm(InviteConfirm confirm) {
                EventBus.getDefault().post(new EmptyAccountHolder());
                Activity host = activityRef.get();
                if (host == null) {
                    host = AppGlobals.getCurrentActivity();
                }
                if (confirm != null && confirm.success) {
                    BdLoginState.loginType = confirm.userLoginType;
                    PreferenceUtils.put(AppGlobals.getApplication(), "bd_login_type", confirm.userLoginType);
                    // 跳转首页
                    Bundle b;
                    if (host != null && host.getIntent() != null && host.getIntent().getExtras()!=null) {
                        b = host.getIntent().getExtras();
                    } else {
                        b=new Bundle();
                    }
					
                    b.putBoolean("logout",false);
                    HBRouter.open(host, BdUtils.buildSchemeUrl("bd/mart/home"),b);
                } else {
                    HBRouter.open(host, BdUtils.buildSchemeUrl("bd/user/invite"));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
                EventBus.getDefault().post(new EmptyAccountHolder());
                Activity host = activityRef.get();
                if (host == null) {
                    host = AppGlobals.getCurrentActivity();
                }

                if (host != null) {
                    HBRouter.open(host, BdUtils.buildSchemeUrl("bd/user/invite"));
                }
            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * The login type is kept in memory (BdLoginState) and in preferences. The nick is written only
     * when it is non-empty, so an empty nick keeps the stored user_name. The account is marked
     * logged in before the two actions run.
     */
    private static void saveLoginState(Activity activity, String sessionId, @Nullable String nick, int loginType) {
        PreferenceUtils.put(activity, "minebex_pref_session", sessionId);
        BdLoginState.loginType = loginType;
        PreferenceUtils.put(activity, "bd_login_type", loginType);
        if (!TextUtils.isEmpty(nick)) {
            PreferenceUtils.put(activity, "user_name", nick);
        }
        AccountManager.setLoggedIn(true);
        MineBexActionManager.performAction("beibeiaction://minebex/splash_ads_module");

        MineBexActionManager.performAction("beibeiaction://minebex/td_info_get?scene=login");
    }

    /**
     * Sends a "login" event with the nick as the user value, then starts fetching user info.
     */
    private static void trackLogin(Activity activity, String sessionId, String nick) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user", nick);
        AnalyseTracker.getInstance().trackEvent("login", params);

        // fetch user info
        fetchUserInfo();
    }

    /**
     * On success it stores the user info, posts a Message whose obj is "login_init_push" for
     * EventBus subscribers, saves the shop card and posts a BDMessageUpdateRequest event. Errors
     * are ignored.
     */
    private static void fetchUserInfo() {
        UserInfoGetRequest request = new UserInfoGetRequest();
        request.setRequestListener(new ApiRequestListener<BdUserInfo>() {
            @Override
            public void onSuccess(BdUserInfo info) {
                handleUserInfo(info);
            }

            void handleUserInfo(BdUserInfo info) {
                AccountManager.setUserInfo(info);
                Message msg = Message.obtain();
                msg.obj = "login_init_push";
                EventBus.getDefault().post(msg);
                PreferenceUtils.put(AppGlobals.getApplication(), "bd_user_shop_card", info.mShopCard);

                // 登录成功后发送 BDMessageUpdateRequest 事件
                EventBus.getDefault().post(new MessageEvent("BDMessageUpdateRequest"));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {

            }
        });
        ApiBlockChecker.sendRequest(request);
    }

    private static void initPush(Activity activity, String sessionId, String nick, RegisterPopup popup) {

        PushHelper.registerAlias(activity, "");
    }
    
    /**
     * Works like sendUserCode: while an earlier upstream SMS request is unfinished, the new call
     * is dropped.
     */
    public void sendUpstreamSms(String tel) {
        if (getUpstreamSmsRequest != null && !getUpstreamSmsRequest.isFinished) {
            return;
        }
        getUpstreamSmsRequest = new GetUpstreamSmsRequest().setKey(this.mobile).setTel(tel);
        getUpstreamSmsRequest.setRequestListener(upstreamSmsListener);
        ApiBlockChecker.sendRequest(getUpstreamSmsRequest);
    }

    /**
     * A second code arriving while a send is running is dropped. onMessage is called right after
     * the request is sent, not when it completes.
     */
    private void sendWeixinAuthCode(String code) {
        if (sendAuthCodeRequest != null && !sendAuthCodeRequest.isFinished) {
            return;
        }
        sendAuthCodeRequest = new SendAuthCodeRequest();
        sendAuthCodeRequest.setCode(code).setSource("weixin").setRequestListener(authCodeListener);
        ApiBlockChecker.sendRequest(sendAuthCodeRequest);

        callback.onMessage("");
    }

    private GetUpstreamSmsRequest getUpstreamSmsRequest;

    /**
     * Passes the server's upstream SMS answer to onUpstreamSms and ends with onRequestComplete.
     */
    private ApiRequestListener upstreamSmsListener = new ApiRequestListener<UpstreamSMS>() {

        @Override
        public void onSuccess(UpstreamSMS sms) {
            handleUpstreamSms(sms);
        }

        @Override
        public void onError(Exception e) {
            HandlerExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {
            callback.onRequestComplete();
        }

        protected void handleUpstreamSms(UpstreamSMS sms) {
            callback.onUpstreamSms(sms);
        }

    };

    // upstream sms check
    private static final int LOCAL_CHECK_SMS_MSG = 1;

    /**
     * Set by startSmsCheck and cleared by the check listener when the server reports a failure,
     * status 0 or any status other than -4.
     */
    private boolean smsChecking = false;

    public boolean isSmsChecking() {
        return smsChecking;
    }

    /**
     * Only resets the retry counter and sets the flag. The caller then calls checkUpstreamSms to
     * send the first check.
     */
    public void startSmsCheck() {
        retryCount = 0;
        smsChecking = true;
    }

    /**
     * Uses the Looper of the thread that builds this manager. Delayed LOCAL_CHECK_SMS_MSG messages
     * call checkUpstreamSms again, and that forms the polling loop.
     */
    private Handler handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCAL_CHECK_SMS_MSG:
                    checkUpstreamSms();
                    break;
                default:
                    break;
            }
        }
    };

    private UpstreamSMSCheckRequest upstreamSmsCheckRequest;

    private int retryCount;
    /**
     * 检查上行短信是否成功
     */
    public void checkUpstreamSms() {
        // Reads the phone number and the entered code from the UI on every poll.
        String refundDesc = callback.getPhoneNumber();
        String authcode = callback.getVerifyCode();

        // Skips this poll when the earlier check is still running and no phone number is
        // available.
        if (upstreamSmsCheckRequest != null && !upstreamSmsCheckRequest.isFinished &&
                TextUtils.isEmpty(refundDesc)) {
            return;
        }

        // Sends no check when both values are present and the code has 4 characters. For example,
        // code "1234" returns here, while "123" goes on to send.
        if (!TextUtils.isEmpty(refundDesc) && !TextUtils.isEmpty(authcode) && refundDesc.length() != 0 && authcode.length() == 4) {
            return;
        }

        // Counts sent checks. The listener reads it to decide when to stop repeating.
        retryCount++;

        upstreamSmsCheckRequest = new UpstreamSMSCheckRequest().setKey(mobile).setTel(refundDesc);
        upstreamSmsCheckRequest.setRequestListener(upSmsCheckListener);
        ApiBlockChecker.sendRequest(upstreamSmsCheckRequest);
    }

    /**
     * Has no onComplete action, so these checks never call onRequestComplete.
     */
    private ApiRequestListener upSmsCheckListener = new ApiRequestListener<UpSmsCheck> () {

        @Override
        public void onSuccess(UpSmsCheck check) {
            handleUpSmsCheck(check);
        }

        protected void handleUpSmsCheck(UpSmsCheck check) {

            if (check == null) {
                return;
            }

            // Status -4 means try again: a new check is queued 5000 ms later. Because each check
            // adds one before it is sent, the sixth check leaves retryCount at 6 (more than 5).
            // The counter is then reset and no further message is queued, so there are at most six
            // checks about 5 s apart.
            if (check.status == -4) {
                if (retryCount > 5) {
                    retryCount = 0;
                    handler.removeMessages(LOCAL_CHECK_SMS_MSG);
                } else {
                    handler.removeMessages(LOCAL_CHECK_SMS_MSG);
                    handler.sendEmptyMessageDelayed(LOCAL_CHECK_SMS_MSG, 5000);
                }
                return;
            }

            // An unsuccessful response ends the checking without notifying the UI.
            if (!check.success) {
                smsChecking = false;
                return;
            }

            // Status 0 hands the result to the UI, then resets the counter, clears the flag and
            // drops any queued check.
            if (check.status == 0) {
                callback.onUpSmsCheck(check);
                retryCount = 0;
                smsChecking = false;
                handler.removeMessages(LOCAL_CHECK_SMS_MSG);
            } else if (check.status == -4) {
                handler.removeMessages(LOCAL_CHECK_SMS_MSG);
                handler.sendEmptyMessageDelayed(LOCAL_CHECK_SMS_MSG, 5000);
                if (retryCount > 10) {
                    retryCount = 0;
                    handler.removeMessages(LOCAL_CHECK_SMS_MSG);
                }
            } else {
                // Any other status ends the checking quietly.
                smsChecking = false;
                retryCount = 0;
            }
        }

        @Override
        public void onError(Exception e) {
            HandlerExceptionUtils.handleException(e);
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Runs the Invoker passed under "invoker" in the launching intent's extras, if there is one,
     * with this activity.
     */
    public static void runLoginInvoker(Activity activity) {
        if (activity != null && activity.getIntent() != null){
            Bundle b = activity.getIntent().getExtras();
            if (b != null) {
                Invoker loginInvoker = b.getParcelable("invoker");
                if (loginInvoker != null) {
                    loginInvoker.invoke(activity);
                }
            }
        }
    }

    /**
     * An empty value or one that fails MineUrls.isPhoneNumber shakes sourceView and shows a toast.
     * sourceView must not be null in those cases.
     */
    public static boolean validatePhone(String phone, View sourceView) {
        if (TextUtils.isEmpty(phone)) {
            sourceView.startAnimation(AnimationUtils.loadAnimation(sourceView.getContext(), R.anim.mine_anim_shake));
            ToastUtils.show(R.string.member_fastlogin_empty_phone);
            return false;
        }

        if (!MineUrls.isPhoneNumber(phone)) {
            sourceView.startAnimation(AnimationUtils.loadAnimation(sourceView.getContext(), R.anim.mine_anim_shake));
            ToastUtils.show(R.string.member_fastlogin_error_phone);
            return false;
        }

        return true;
    }

    /**
     * Checks only that the code is non-empty; its length is not checked here.
     */
    public static boolean validateAuthCode(String authCode, View sourceView) {
        if (TextUtils.isEmpty(authCode)) {
            sourceView.startAnimation(AnimationUtils.loadAnimation(sourceView.getContext(), R.anim.mine_anim_shake));
            ToastUtils.show(R.string.member_fastlogin_empty_authcode);

            return false;
        }

        return true;
    }

    /**
     * Checks in order: non-empty, 6 to 16 characters inclusive, no spaces. "abc12" (5 characters)
     * fails the length check, and "abc 123" fails the space check.
     */
    public static boolean validatePassword(String password, View sourceView) {
        if (TextUtils.isEmpty(password)) {
            sourceView.startAnimation(AnimationUtils.loadAnimation(sourceView.getContext(), R.anim.mine_anim_shake));
            ToastUtils.show(DEFAULT_VALUE_A);
            return false;
        } else if (password.length() < 6 || password.length() > 16) {
            sourceView.startAnimation(AnimationUtils.loadAnimation(sourceView.getContext(), R.anim.mine_anim_shake));
            ToastUtils.show(DEFAULT_VALUE_A);
            return false;
        } else if (password.contains(" ")) {
            sourceView.startAnimation(AnimationUtils.loadAnimation(sourceView.getContext(), R.anim.mine_anim_shake));
            ToastUtils.show(DEFAULT_VALUE_A);
            return false;
        }
        return true;
    }

}
