/*
 * Launch screen that first rejects launches it should not handle, then shows the splash fragment.
 * Once the permission step reports back, it records version state and routes to the home, ad,
 * OAuth or login screen before finishing. The fragment is shown either from onCreate or from a
 * task posted after the window attaches, and fragmentStarted keeps it from showing twice. Launch
 * count, login type, ad timing and stored version are all kept in preferences.
 */
package com.valsaro.minebex.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.uranus.UranusState;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cache.CacheCleaner;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.analyse.AnalyseReportFactory;
import com.valsaro.minebex.compat.launch.LaunchPoster;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.MineBexActionManager;
import com.valsaro.minebex.home.HomeActivity;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;
import com.valsaro.minebex.push.PushNotifier;
import com.valsaro.minebex.splash.fragment.SplashFragment;
import com.valsaro.minebex.utils.ActivityLauncher2;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.PrefsUtils;
import com.valsaro.beishop.bdbase.DoubleCommissionFloatManager;
import com.valsaro.beishop.bdbase.PushProcessHolder;
import com.valsaro.beishop.bdbase.RouterUtils;
import com.valsaro.beishop.bdbase.event.StateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 启动页面
 */
@PageTag
public class SplashActivity extends BaseActivity {

    /**
     * Created only in onCreate's main path; showStage dereferences it, so the splash cannot be
     * shown before that point.
     */
    private FragmentSwitcher fragmentNavigator;
    /**
     * Stage ids for showStage, which acts only on STEP_SPLASH. STEP_PERMISSION doubles as the
     * permission request code matched in onRequestPermissionsResult.
     */
    public static final int STEP_SPLASH = 0;
    public static final int STEP_PERMISSION = 1;
    public static final int STEP_HOME = 2;
    /**
     * Set once the splash fragment has been shown, by whichever of onCreate or the posted attach
     * task gets there first.
     */
    private boolean fragmentStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A launcher MAIN start while this activity is not the task root means other screens
        // already exist below it. Finishing here leaves them in place instead of running a second
        // splash, while push intents still pass through. super.onCreate is still called because an
        // Activity must call it even when it finishes at once.
        if (!isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MAIN) && !PushNotifier.isPushIntent(intent)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        //支付宝返回的后续处理
        if (getIntent() != null && getIntent().getData() != null) {
            // Payment return links use this activity only as a landing point. Success posts
            // StateEvent(1), cancel posts StateEvent(0), and the signing return just closes; none
            // of them shows the splash.
            if ("beidianapp".equals(getIntent().getData().getScheme()) && !TextUtils.isEmpty(getIntent().getData().getHost()) &&
                    "alipay_0xffff_success".equals(getIntent().getData().getHost())) {
                super.onCreate(savedInstanceState);
                EventBus.getDefault().post(new StateEvent(1));
                finish();
                return;
            } else if ("beidianapp".equals(getIntent().getData().getScheme()) && !TextUtils.isEmpty(getIntent().getData().getHost()) &&
                    "alipay_0xffff_cancel".equals(getIntent().getData().getHost())) {
                super.onCreate(savedInstanceState);
                EventBus.getDefault().post(new StateEvent(0));
                finish();
                return;
            } else if ("beidianapp".equals(getIntent().getData().getScheme()) && !TextUtils.isEmpty(getIntent().getData().getHost()) &&
                    "alipay_0xffff_sign".equals(getIntent().getData().getHost())) {
                //签约完成之后点击返回
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }
        LaunchMonitor.getInstance().mark(7);

        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_splash);
        fragmentNavigator = new FragmentSwitcher(this);
        LaunchPoster.runModule(LaunchPoster.MODE_DELAYED, null);
        AnalyseReportFactory.launchInfo.splashCreateTime = System.currentTimeMillis();
        fragmentStarted = false;
        // Below API 23, or on the single device matched by needsSamsungWorkaround, the fragment is
        // shown now; otherwise onAttachedToWindow shows it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || needsSamsungWorkaround()) {
            fragmentStarted = true;
            showStage(STEP_SPLASH, null);
        }
        recordLaunchTime();
        // The launcher badge is reset only for the one phone type checked here.
        if (UranusState.getMobileType() == UranusState.MOBILE_HUAWEI) {
            clearBadge();
        }
        ConfigManager configManager = ConfigManager.getInstance();
        if (!configManager.isOpenDoubleCommission()) {
            DoubleCommissionFloatManager.uninstall(getApplication());
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!fragmentStarted) {
            // Posting delays the show until after the current message, so the flag and the
            // activity state are checked again when the task runs. isDestroyed is only consulted
            // above API 17.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    //防止新版本为启动冷屏，onStart已调用fragment多显示一次开屏在一闪而过
                    if (!fragmentStarted && !isFinishing()) {
                        // 回调可能在onDestroy后一小段时间发生
                        if (Build.VERSION.SDK_INT > 17 && isDestroyed()) {
                            return;
                        }
                        fragmentStarted = true;
                        showStage(STEP_SPLASH, null);
                    }
                }
            });
        }
    }


    private void recordLaunchTime() {
        // Counts launches under the key lunch_time: a stored 4 becomes 5, and a first launch
        // stores 1.
        int lunchTime = PreferenceUtils.get(this, "lunch_time", 0);
        PreferenceUtils.put(this, "lunch_time", lunchTime + 1);
    }


    public void showStage(int stage, Bundle bundle) {
        if (stage == STEP_SPLASH) {
            AnalyseReportFactory.launchInfo.splashFinished = false;
            fragmentNavigator.showFragment(SplashFragment.class.getName(), null);
        }
    }

    public void routeAfterLaunch() {
        // Locks on SplashFragment.class, so this routing cannot overlap other code synchronized on
        // that class. Every branch ends in finish.
        synchronized (SplashFragment.class) {
            if (AccountManager.isLogin()) {
                showAdsIfDue();
            }
            // Only login types 2 and 3 go on toward home; a logged-in account with any other type
            // falls through to the login branch.
            if(AccountManager.isLogin() && (PreferenceUtils.getInt(this, "bd_login_type") == 2 || PreferenceUtils.getInt(this, "bd_login_type") == 3)) {
                // An oauth_client_info extra sends the launch extras to the OAuth login route
                // instead of home.
                if(this.getIntent() != null && !TextUtils.isEmpty(this.getExtraString("oauth_client_info"))) {
                    RouterUtils.routeUrl(this, "beidian://bd/user/oauth_login", getIntent().getExtras());
                } else {
                    Intent intent = buildAdsIntent();
                    if (intent != null) {
                        ActivityLauncher2.startActivity(this, intent);
                    } else {
                        // With no ad screen to show, the launch intent itself is tagged with tab
                        // -1 and a false push-click flag and passed to the push handler. It is
                        // then copied into the HomeActivity intent so its data and extras carry
                        // over.
                        intent = getIntent();
                        intent.putExtra("tab", "-1");
                        intent.putExtra("uranus_push_click", false);
                        ((PushNotifier) PushProcessHolder.getPushProcess()).handleOpenedIntent(intent);
                        Intent it2 = new Intent(intent);
                        it2.setClass(this, HomeActivity.class);
                        startActivity(it2);
                    }
                }

            } else {
                // Login type 1 is reset to 0 and the account is logged out before the login page
                // opens.
                if (PreferenceUtils.getInt(this, "bd_login_type") == 1)//来此本地登陆，清除登录态
                {
                    PreferenceUtils.put(this, "bd_login_type", 0);
                    AccountManager.logout();
                }
                //跳转到登陆页
                Bundle bundle = new Bundle();
                if (getIntent() != null && !TextUtils.isEmpty(getIntent().getDataString())){
                    bundle.putString("aactivity","outer_uri");
                    bundle.putString("login_outer_uri",getIntent().getDataString());
                }
                HBRouter.open(this, "minebex://bd/user/login",bundle);
            }

            finish();

        }
    }

    private String getExtraString(String key) {
        return HBRouter.getString(getIntent().getExtras(), key);
    }

    /**
     * Does nothing if ads were already shown today. Otherwise it requests the ad module when no
     * cache has succeeded, or when the cache age exceeds SplashConfig.getExpireMillis(); for
     * example, a cache written 3 hours ago against a 2-hour expiry is fetched again.
     */
    private void showAdsIfDue() {
        //开屏启动页展示惯例
        long lastAdsShow = PreferenceUtils.getLong(this, "last_ads_show_time");
        if (!DateUtils2.isSameDay(System.currentTimeMillis(), lastAdsShow)) {
            if (!PreferenceUtils.getBoolean(AppGlobals.getApplication(), "ads_cache_success", false)) {
                MineBexActionManager.performAction("beibeiaction://minebex/splash_ads_module");
            } else {
                //判断过期
                long cacheLastTime = PreferenceUtils.getLong(AppGlobals.getApplication(), "last_ads_cache_time");
                if (System.currentTimeMillis() - cacheLastTime > SplashConfig.getExpireMillis()) {
                    MineBexActionManager.performAction("beibeiaction://minebex/splash_ads_module");
                }
            }
        }
    }

    /**
     * Builds an ad-screen intent only for a plain launch. A push intent, an intent carrying a data
     * URI, an ad already shown today, a missing cache flag or an empty cached string each return
     * null, and the caller then goes home.
     */
    private Intent buildAdsIntent() {
        Intent intent = getIntent();
        boolean fromPush = PushNotifier.isPushIntent(intent);
        if (fromPush) {
            return null;
        }

        //从其他地方进来对应唤醒进default
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            return null;
        }

        long lastAdsShow = PreferenceUtils.getLong(this, "last_ads_show_time");
        if (DateUtils2.isSameDay(System.currentTimeMillis(), lastAdsShow)) {
            return null;
        }

        if (PreferenceUtils.getBoolean(AppGlobals.getApplication(), "ads_cache_success", false)) {
            intent = new Intent(this, SplashAdsActivity.class);
            Bundle bundle = new Bundle();

            String adsContent = PrefsUtils.getString(AppGlobals.getApplication(), "splash_ads", "splash_ads_cache_key");
            if (TextUtils.isEmpty(adsContent)) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the ArrayList<Ads> element type for Gson,
            // which a plain class literal would lose.
            ArrayList<Ads> showSplashAds = new Gson().fromJson(adsContent, new TypeToken<ArrayList<Ads>>() {
            }.getType());
            bundle.putSerializable("show_splash_ads_bundle", showSplashAds);

            bundle.putBoolean("start_on_app_start", true);
            intent.putExtras(bundle);
            return intent;
        }

        return null;
    }

    public void onPermissionGranted() {
        checkVersionAndCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Proceeds whatever grantResults say; the request code is stored under lastPermission
        // before routing.
        if (requestCode == SplashActivity.STEP_PERMISSION) {
            PreferenceUtils.put(this, "lastPermission", requestCode);
            checkVersionAndCache();
        }
    }

    private boolean needsSamsungWorkaround() {
        return Build.VERSION.SDK_INT == 24 && "samsung".equals(Build.MANUFACTURER) && "SM-G9300".equals(Build.MODEL);
    }

    /**
     * 版本检查及缓存管理
     */
    private void checkVersionAndCache() {
        try {
            LoadCacheServcie.start(getApplication());
        } catch (Exception e) {
            LogUtils.w("LoadCacheService", "can't start service");
        }
        int lastVersion = PreferenceUtils.get(this, "version_code", 0);
        int currentVersion = DeviceUtils.getVersionCode(AppGlobals.getApplication());

        // A stored version of 0 means none has been saved yet, so the launch counts as a first
        // install and the splash-ads flag is cleared.
        if (lastVersion > 0) {
            PreferenceUtils.put(this, "first_install", false);
        } else {
            PreferenceUtils.put(this, "show_splash_ads", false);
            PreferenceUtils.put(this, "first_install", true);
        }
        // Routing runs before the stored version is updated. For example, stored 120 and current
        // 121 route first, then save 121 and its name and clean caches; a first install (stored 0)
        // also takes that path.
        routeAfterLaunch();
        if (lastVersion != currentVersion) {
            PreferenceUtils.put(AppGlobals.getApplication(), "version_code", currentVersion);
            PreferenceUtils.put(AppGlobals.getApplication(), "version_name", DeviceUtils.getVersionName(AppGlobals.getApplication()));
            CacheCleaner.clean(AppGlobals.getApplication(), true);
        }
    }

    /**
     * Sets this activity's launcher badge count to 0 through the launcher's content provider call;
     * any failure, such as the provider being absent, is only printed.
     */
    private void clearBadge() {
        try
        {
            Bundle extra = new Bundle();
            extra.putString("package", "com.valsaro.beidian");
            extra.putString("class", SplashActivity.class.getName());
            extra.putInt("badgenumber", 0);
            this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
