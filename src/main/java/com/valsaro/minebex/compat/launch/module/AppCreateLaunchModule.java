/*
 * Performs application-wide start-up when run as a launch module. It sets up security and fusing,
 * runs per-process work chosen by process name, installs the hotfix with a reporter that forwards
 * events to AnalyseTracker, applies global config, starts logging and event monitors, and
 * registers the logout callbacks for HandlerExceptionUtils. The steps run in order on the calling
 * thread. The static version helpers read BuildConfig fields through reflection and fall back to
 * the installed package info.
 */
package com.valsaro.minebex.compat.launch.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyzerListener;
import com.minebex.common.analyse.AnalyseTracker;
import com.minebex.log.Logger;
import com.bumptech.glide.util.GlideLogManager;
import com.valsaro.android.hbpatch.app.HotfixManager;
import com.valsaro.android.hbpatch.app.reporter.TinkerServiceReporter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.compat.BeidianFusingInterceptor;
import com.valsaro.minebex.compat.analyse.ActionLabels;
import com.valsaro.minebex.compat.process.ProcessFactory;
import com.valsaro.minebex.fusing.FusingManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.home.HomeConfig;
import com.valsaro.minebex.im.IMManager;
import com.valsaro.minebex.monitor.XLogFacade;
import com.valsaro.minebex.monitor.page.PageLifeMonitor;
import com.valsaro.minebex.utils.HandlerExceptionUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.SignCheckUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.push.PushManager;
import com.valsaro.im.xmppsdk.db.DBHelper;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;

import java.util.Map;

class AppCreateLaunchModule extends LaunchModule {
    private static final String TAG = "AppCreateLaunchModule";

    public AppCreateLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
        Application application = AppGlobals.getApplication();

        SecurityUtils.init(application);

        // A failure while adding the interceptor or initialising FusingManager is printed, and
        // start-up goes on. The interceptor is added before init is called.
        try {
            FusingManager.addInterceptorInSafeMode(application, new BeidianFusingInterceptor());
            FusingManager.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The work run here depends on the name of the process this code is running in.
        ProcessFactory.getProcess(DisplayUtils.getProcessName(application)).run(application);

        // Each hotfix event is logged, reported once with a third argument and flushed, and then
        // reported a second time through the two-argument call.
        new TinkerServiceReporter().setReporter(new TinkerServiceReporter.Reporter() {
            @Override
            public void onReport(String event, Map<String, Object> params) {
                TinkerLog.i(TAG, "event: " + event + ", value: " + params.toString());
                AnalyseTracker.getInstance().report(event, params, "marin2");
                AnalyseTracker.getInstance().flush();
                AnalyseTracker.getInstance().report(event, params);
            }
        });

        // 初始化热修
        if (application != null) {
            String marketChannel = DeviceUtils.getChannel(application);
            String channel = DeviceUtils.getChannel(application);

            LogUtils.d(TAG, "channel: " + channel + ", debug: " + LogUtils.debugMode);
            // Installation runs only when an application instance exists. LogUtils.debugMode is
            // passed through as the last argument.
            HotfixManager.install(application, Tinker.with(application), 3, "", marketChannel, channel, LogUtils.debugMode);
        }

        // Sets the static MinebexConfig and ActionLabels values before the logging and tracker
        // setup below.
        applyGlobalConfig();

        XLogFacade.init();
        // 事件监控的相关注册
        EventTracker.getInstance().register(new PageLifeMonitor());
        AnalyseTracker.getInstance().setAnalyzerListener(new AnalyzerListener() {
            @Override
            public void onEventReport(String s) {

            }
        });
        // getContext reads AppGlobals.getCurrentActivity on every call, so each use may see a
        // different activity, or null when none is current.
        HandlerExceptionUtils.setConfig(new HandlerExceptionUtils.Config() {
            @Override
            public void logout() {
                // Clears session state in this order: the account, the ad cache, two preference
                // keys, local IM data, then the IM release, push tokens and login type.
                AccountManager.logout();

                AdsCacheManager.reset();
                AdsCacheManager.clearAll();
                PreferenceUtils.remove(AppGlobals.context, "key_material_publish_save_data");
                PreferenceUtils.remove(AppGlobals.context, "key_kaoshi");
                DBHelper.delectAllIMData(AppGlobals.context);

                // The IM release runs on a new thread, so logout goes on without waiting for it,
                // and the later steps may finish first.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        IMManager.getInstance().release();
                    }
                }.start();
                PushManager.clearTokens();
                //注销成功后设置登录方式为默认值
                PreferenceUtils.putInt(AppGlobals.getApplication(), "bd_login_type", 0);
                // 退出直接跳转到首页
                if (getContext() != null && !getContext().getClass().getName()
                        .equals("com.valsaro.beishop.mine.account.activity.LoginActivity")) {
                    // The home redirect is skipped when no activity is in front or the current activity
                    // is already the login page. The Intent is started from that activity.
                    Intent intent = new Intent();
                    // The Intent targets the activity registered under "bd/mart/home" and carries
                    // the boolean extra logout=true.
                    intent.setClass(AppGlobals.context, BdUtils.getActivityClass("bd/mart/home"));
                    intent.putExtra("logout", true);
                    getContext().startActivity(intent);
                }
            }

            @Override
            public void openLoginPage() {
                // With no current activity, nothing is opened.
                if (getContext() == null) {
                    return;
                }
                // Unlike logout, this clears no state. It only starts the same home activity with
                // logout=true, unless the login page is already in front.
                if (!getContext().getClass().getName()
                        .equals("com.valsaro.beishop.mine.account.activity.LoginActivity")) {
                    Intent intent = new Intent();
                    intent.setClass(AppGlobals.context, BdUtils.getActivityClass("bd/mart/home"));
                    intent.putExtra("logout", true);
                    getContext().startActivity(intent);
                }
            }

            @Override
            public Context getContext() {
                return AppGlobals.getCurrentActivity();
            }
        });
        // Routes Glide's log output through GlideLogEngine below.
        GlideLogManager.getInstance().setLogEngine(new GlideLogEngine());

        SignCheckUtil.check();

        // Reached only after every earlier step returns. If an unguarded step throws, this mark is
        // skipped, and a surrounding TimedRunnable reports no time.
        LaunchMonitor.getInstance().mark(2);
    }

    /**
     * 设置全局配置及版本信息
     */
    private void applyGlobalConfig() {
        MinebexConfig.isTestServer = true;
        // Both version values come from the helpers below, and each helper has its own
        // package-info fallback.
        MinebexConfig.versionCode = getSprintVersionCode();
        MinebexConfig.versionLabel = getSprintVersionName();
        ActionLabels.enabled = true;
    }

    /**
     * 读取 BuildConfig 中的 SPRINT_VERSION_CODE，取不到时使用包信息中的版本号
     */
    public static int getSprintVersionCode() {
        // 0 also serves as the "not found" marker. A missing class or field, or a field that is
        // itself 0, leads to the package-info lookup. Example: with no BuildConfig class, the
        // ClassNotFoundException is printed, code stays 0, and an installed versionCode such as 57
        // is returned. If that lookup also fails, 0 is returned.
        int code = 0;
        try {
            code = Class.forName("com.valsaro.minebex.beishopapp.BuildConfig").getField("SPRINT_VERSION_CODE").getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果获取不到，在去包名信息获取
        if (code == 0) {
            try {
                PackageInfo packageInfo = AppGlobals.getApplication().getPackageManager().getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
                code = packageInfo.versionCode;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return code;
    }

    /**
     * 读取 BuildConfig 中的 SPRINT_VERSION_NAME，取不到时使用包信息中的版本名
     */
    public static String getSprintVersionName() {
        // The "unknown" default also marks failure. A missing field, a non-String value
        // (ClassCastException, caught), or a null, empty or "unknown" field value all switch to
        // PackageInfo.versionName, which may itself be null.
        String name = "unknown";
        try {
            name = (String) Class.forName("com.valsaro.minebex.beishopapp.BuildConfig").getField("SPRINT_VERSION_NAME").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name) || TextUtils.equals("unknown", name)) {
            try {
                PackageInfo packageInfo = AppGlobals.getApplication().getPackageManager().getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
                name = packageInfo.versionName;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Forwards Glide log lines to Logger only while HomeConfig.isUploadGlideInfoEnabled() is true.
     * Lines tagged "network_diagnosis" go to that logger with the message alone; all others go to
     * "GlideInfo" with both tag and message.
     */
    class GlideLogEngine implements GlideLogManager.ILogEngine {


        @Override
        public int log(String tag, String info, int level) {
            if (HomeConfig.isUploadGlideInfoEnabled()) {
                // Level 5 logs a warning, level 4 logs info only for network_diagnosis, and levels
                // 6 and 7 log an error. Every other level is ignored. Example: level 4 with tag
                // "decode" writes nothing.
                switch (level) {
                    case 5:
                        LogUtils.e(TAG, "tag:" + tag + "; msg:" + info);
                        if ("network_diagnosis".equals(tag)) {
                            Logger.get("network_diagnosis").warn(info);
                        } else {
                            Logger.get("GlideInfo").warn("glide_info tag:" + tag + "; msg: " + info);
                        }
                        break;
                    case 4:
                        if ("network_diagnosis".equals(tag)) {
                            Logger.get("network_diagnosis").info(info);
                        }
                        break;
                    case 6:
                    case 7:
                        LogUtils.d(TAG, "tag:" + tag + "; msg:" + info);
                        if ("network_diagnosis".equals(tag)) {
                            Logger.get("network_diagnosis").error(info);
                        } else {
                            Logger.get("GlideInfo").error("glide_info tag:" + tag + "; msg: " + info);
                        }
                        break;
                }
            }
            // Returns 0 in every case, whether or not anything was logged.
            return 0;
        }

        @Override
        public boolean isLoggable() {
            // Always true, so any filtering happens only inside log.
            return true;
        }
    }
}
