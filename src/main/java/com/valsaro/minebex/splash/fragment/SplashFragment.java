/*
 * Splash step that marks launch timing, does first-run setup, starts background initialisation and
 * hands the privacy prompt to PrivacyManager with a SplashPrivacyListener, which calls gotoNext
 * when the user accepts or retries. gotoNext starts the hybrid cache service and derives
 * first-install flags. It then asks the host SplashActivity to route onward and, on a version
 * change, stores the new version and cleans caches. The stored version_code is state shared by
 * onCreate and gotoNext: 0 means gotoNext has not yet stored any version. StartupTask runs
 * alongside the privacy flow and nothing waits for it.
 */
package com.valsaro.minebex.splash.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.cache.CacheCleaner;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.monitor.LaunchMonitor;
import com.valsaro.minebex.compat.ad.AdsCacheConfig;
import com.valsaro.minebex.compat.launch.LaunchPoster;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.module.hybird.LoadCacheServcie;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.privacy.NetworkErrorDialog;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.UserPrivacyDialog;
import com.valsaro.minebex.privacy.UserPrivacyModel;
import com.valsaro.minebex.privacy.UserPrivacyRequest;
import com.valsaro.minebex.push.PushHelper;
import com.valsaro.minebex.splash.SplashActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DateUtils2;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 开屏页面
 */
public class SplashFragment extends BaseFragment {

    private boolean mHasFinish;
    /**
     * Stored privacy agreement version read in onActivityCreated; -1 when none has been saved.
     */
    private long mCurrentPrivacyVersion;
    public boolean mShowPrivacyDialog = true;
    private NetworkErrorDialog mNetworkErrorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Marks a launch checkpoint before super.onCreate, so the mark comes ahead of the base
        // fragment's own setup.
        LaunchMonitor.getInstance().mark(6);
        super.onCreate(savedInstanceState);
        AdsCacheConfig.clearAdsCacheIfConfigured();
        // A stored version_code of 0, the default when absent, means gotoNext never stored a
        // version, so this is treated as a first launch: the push alias is registered and the
        // first active time is recorded from server time.
        if (PreferenceUtils.getInt(AppGlobals.getApplication(), "version_code", 0) == 0) {
            PushHelper.registerAlias(AppGlobals.getApplication(), "");
            PreferenceUtils.putLong(AppGlobals.getApplication(), "first_active_time", DateUtils2.getServerTime(0L));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCurrentPrivacyVersion = PreferenceUtils.getLong(AppGlobals.getApplication(), "privacy_dialog_version", -1L);
        // Start time read back by SplashPrivacyListener.onAccept to compute how long the privacy
        // step took; it is written before PrivacyManager.init so it is already in place if the
        // listener fires.
        PreferenceUtils.putLong(getActivity(), "privacy_dialog_start", System.currentTimeMillis());
        // The listener holds this fragment weakly, so a callback that arrives after the fragment
        // is gone is dropped.
        PrivacyManager.getInstance().init((BaseActivity) getActivity(), new SplashPrivacyListener(this));

        // Setup work goes to StartupTask; this method does not wait for it.
        DisplayUtils.runTask(new StartupTask());

        logChannelInfo();
        if (mHasFinish)
            return;
        mHasFinish = true;
    }

    /**
     * Background initialisation with no result and no onPostExecute, so later code cannot rely on
     * it having finished.
     */
    private class StartupTask extends AsyncTask<Object, Object, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // One try covers all the steps: an exception stops the remaining steps and is only
            // printed.
            try {
                DateUtils2.initTimeSync();

                ConfigManager configManager = ConfigManager.getInstance();

                // In debug mode the gate's enable flag is left unapplied; the white hosts from
                // config are added either way.
                if (!LogUtils.debugMode) initHttpsGate(configManager.isHttpsGateEnable());
                HttpsGate.addWhiteHosts(AppGlobals.getApplication(), configManager.getHttpsWhiteHosts());

                if (AccountManager.isLogin()) {
                    PreferenceUtils.putInt(AppGlobals.getApplication(), "history_login", 1);
                }

                // The storage directory is created only when external storage is mounted; a failed
                // mkdirs is ignored.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File toDir = new File(Consts.STORAGE_DIR);
                    if (!toDir.exists()) toDir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Calls a declared static method of HttpsGate by reflection with the application context
         * and the flag; setAccessible permits non-public access, and any Throwable, such as a
         * missing method, is printed and ignored.
         */
        private void initHttpsGate(boolean enable) {
            try {
                Method m = HttpsGate.class.getDeclaredMethod("goodgame", Context.class, boolean.class);
                m.setAccessible(true);
                m.invoke(null, AppGlobals.getApplication(), enable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private boolean shouldRemoveBds(ConfigManager configManager) {
            String processName = DeviceUtils.getProcessName(AppGlobals.getApplication());
            boolean isRemoveBds = false;
            String removeBdsList[] = configManager.getRemoveBds();
            if (removeBdsList != null && removeBdsList.length > 0) {
                for (String removeBds : removeBdsList) {
                    if (TextUtils.equals(removeBds, processName)) {
                        isRemoveBds = true;
                    }
                }
            }
            return isRemoveBds;
        }
    }

    private int logChannelInfo() {
        int result = 0;
        try {
            result = Log.i("app_channel_info", String.format(Locale.CHINA, "",
                    DeviceUtils.getChannel(AppGlobals.getApplication()),
                    DeviceUtils.getChannel(AppGlobals.getApplication()), DeviceUtils.getVersionName(AppGlobals.getApplication()),
                    DeviceUtils.getVersionCode(AppGlobals.getApplication())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called through SplashPrivacyListener once the privacy step is passed. The first-install
     * flags come from the old stored version_code, which is overwritten only after
     * routeAfterLaunch has run.
     */
    void gotoNext() {
        // Runs before the activity null check, so it can be given a null activity.
        LaunchPoster.runModule(LaunchPoster.MODE_BACKGROUND, getActivity());

        if (getActivity() == null) {
            return;
        }
        try {
            // A failure to start the cache service is only logged; routing still proceeds.
            LoadCacheServcie.start(getActivity().getApplication());
        } catch (Exception e) {
            LogUtils.w("LoadCacheService", "can't start service");
        }
        // Read before anything overwrites it; the host must be a SplashActivity, since routing
        // below casts getActivity() to it.
        int lastVersion = PreferenceUtils.getInt(getActivity(), "version_code", 0);
        int newVersion = DeviceUtils.getVersionCode(AppGlobals.getApplication());
        // Example: stored 0 (never set) gives first_install true and show_splash_ads false; stored
        // 120 gives first_install false and leaves show_splash_ads unchanged.
        if (lastVersion > 0) {
            PreferenceUtils.putBoolean(getActivity(), "first_install", false);
        } else {
            PreferenceUtils.putBoolean(getActivity(), "show_splash_ads", false);
            PreferenceUtils.putBoolean(getActivity(), "first_install", true);
        }
        ((SplashActivity) getActivity()).routeAfterLaunch();
        // Example: stored 120 and installed 121 stores 121 with its version name and cleans
        // caches; equal values skip this. A first install (stored 0) also differs, so it cleans as
        // well.
        if (lastVersion != newVersion) {//升级
            PreferenceUtils.putInt(AppGlobals.getApplication(), "version_code", newVersion);
            PreferenceUtils.putString(AppGlobals.getApplication(), "version_name", DeviceUtils.getVersionName(AppGlobals.getApplication()));
            CacheCleaner.clean(AppGlobals.getApplication(), true);
        }
    }

    private void getUserPrivacyDialog(final String source) {
        UserPrivacyRequest request = new UserPrivacyRequest();
        request.setRequestListener(new ApiRequestListener<UserPrivacyModel>() {
            @Override
            public void onSuccess(UserPrivacyModel result) {
                handlePrivacyModel(result);
            }

            @Override
            public void onError(Exception e) {
                if (mNetworkErrorDialog == null) {
                    mNetworkErrorDialog = new NetworkErrorDialog(AppGlobals.getCurrentActivity());
                    mNetworkErrorDialog.setOnReloadClickListener(new NetworkErrorDialog.OnReloadClickListener() {
                        @Override
                        public void onReload() {
                            getUserPrivacyDialog(source);
                            mNetworkErrorDialog.dismiss();
                        }
                    });
                }
                mNetworkErrorDialog.show();
            }

            @Override
            public void onComplete() {
            }

            public void handlePrivacyModel(UserPrivacyModel data) {
                if (data.success && data.data != null && data.data.androidSwitch) {
                    //弹窗
                    if (mNetworkErrorDialog != null) {
                        mNetworkErrorDialog.dismiss();
                    }

                    if (mCurrentPrivacyVersion == -1 && AccountManager.isLogin()) {
                        PreferenceUtils.putBoolean(AppGlobals.getApplication(), "privacy_dialog_type_first", true);
                        PreferenceUtils.putLong(AppGlobals.getApplication(), "privacy_dialog_version", data.data.agreementVersion);
                        gotoNext();
                    } else {
                        new UserPrivacyDialog(AppGlobals.getCurrentActivity(), data.data, source).show();
                    }
                } else {
                    gotoNext();
                }
            }
        });
        NetClient.executeAsync(request);
    }
}
