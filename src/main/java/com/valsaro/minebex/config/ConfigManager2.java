/*
 * Keeps the app's dynamic configuration fresh by polling a remote endpoint on a repeating
 * scheduled task. The singleton builds one ScheduledTask whose interval comes from the "polling"
 * pull entry of HBConfigManager's current config, or ten minutes if there is none, and
 * startPolling hands that task to TaskScheduler. Each run starts a ConfigFetchTask, which on a
 * worker thread sends a conditional request carrying the stored ETag, passes a fresh body to
 * HBConfigManager.updateConfig, stores the new ETag and posts ConfigUpdatedEvent. Back on the main
 * thread it reads the hotfix setting from HBConfigManager and passes any non-empty value to
 * HotfixManager.applyPatch.
 */
package com.valsaro.minebex.config;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.minebex.log.Logger;
import com.valsaro.android.hbpatch.app.HotfixManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefsUtils;
import com.valsaro.minebex.utils.TaskScheduler;
import com.valsaro.minebex.utils.TaskScheduler.ScheduledTask;
import com.tencent.tinker.lib.util.TinkerLog;

import de.greenrobot.event.EventBus;
import okhttp3.Response;

public class ConfigManager2 {
    public static final String TASK_TAG = "ConfigManagerTask";
    /**
     * Seconds; the constructor multiplies the chosen interval by 1000 before scheduling, so 600
     * becomes 600000 ms.
     */
    public static final int DEFAULT_POLL_INTERVAL = 10 * 60; // in seconds
    /**
     * Seconds; converted to 60 * 1000L = 60000 ms and passed as the ScheduledTask's second
     * interval argument.
     */
    public static final int RETRY_INTERVAL = 60;
    public static final String DYNAMIC_CONFIG_NAME = "app_config_dynamic";

    public static final String CONFIG_URL = "https://api.shop.example/resource/config_v2/android.html";

    /**
     * Set true after a 304 or a parsed successful response and false after an exception while
     * handling one; left unchanged when no response arrives or the status is another failure.
     */
    private boolean configLoaded = false;
    private ScheduledTask pollingTask = null;
    /**
     * The request in flight or last sent; each fetch finishes an unfinished predecessor before
     * replacing it.
     */
    private BaseApiRequest configRequest;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and building
     * it calls HBConfigManager.getInstance.
     */
    static class InstanceHolder {
        private static ConfigManager2 instance = new ConfigManager2();
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.instance;
    }

    private ConfigManager2() {
        int pollingInterval = DEFAULT_POLL_INTERVAL;
        // The interval is read once, from the config current when the singleton is built, so later
        // config updates do not change this task's interval. Example: a polling entry with
        // interval 300 gives 300000 ms.
        if (HBConfigManager.getInstance().getConfigPullInfo("polling") != null) {
            pollingInterval = HBConfigManager.getInstance().getConfigPullInfo("polling").interval;
        }
        pollingInterval *= 1000; // in ms
        pollingTask = new ScheduledTask(TASK_TAG, new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from starting a fetch are logged here, so a scheduled run does
                    // not throw out to TaskScheduler.
                    fetchConfig();
                } catch (Exception e) {
                    LogUtils.e("ConfigUtils.configManager task err", e);
                }
            }
        }, pollingInterval, RETRY_INTERVAL * 1000L, true, false);
    }

    public void startPolling() {
        // No fetch happens until this is called; the constructor only builds the task.
        TaskScheduler.getInstance().schedule(pollingTask);
    }

    public synchronized boolean isConfigLoaded() {
        return configLoaded;
    }

    private void fetchConfig() {
        // doInBackground never reads its params, so any single argument works here.
        new ConfigFetchTask().execute(new Object());
    }

    /**
     * Each poll runs both phases: doInBackground does the network call off the main thread, then
     * onPostExecute applies any hotfix.
     */
    private class ConfigFetchTask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // A previous request that has not finished is finished before a new one replaces it.
            if (configRequest != null && !configRequest.isFinished) {
                configRequest.finish();
            }
            configRequest = new ConfigStringRequest();
            // The ETag saved from the last successful response is sent back, so the server can
            // answer 304 when nothing changed.
            String minebexTag = PrefsUtils.getString(AppGlobals.getApplication(), HBConfigManager.PREFS_NAME, HBConfigManager.ETAG_HEADER_KEY);
            if (!TextUtils.isEmpty(minebexTag)) {
                ((ConfigStringRequest) configRequest).addHeader("beibeietag", minebexTag);
            }
            Response response = NetClient.executeSync(configRequest);
            String responseStr;
            if (response != null) {
                try {
                    // 304 means the stored config is still current: it is marked loaded, the body
                    // is closed and the event is posted before returning early, which skips the
                    // shared post below.
                    if (response.code() == 304) {
                        configLoaded = true;
                        if (response.body() != null) {
                            response.close();
                        }
                        EventBus.getDefault().post(new ConfigUpdatedEvent());
                        return null;
                    } else if (response.isSuccessful() && response.body() != null) {
                        responseStr = response.body().string();
                        // Only the value under MinebexConfig.appSystemConfigKey in the JSON body
                        // goes to updateConfig, which rebuilds HBConfigManager when its hash
                        // differs and persists the string.
                        HBConfigManager.updateConfig(JSON.parseObject(responseStr).getString(MinebexConfig.appSystemConfigKey));
                        // The ETag is stored only when the header is present and non-empty, so a
                        // response without one keeps the previous tag.
                        String etag = response.header(HBConfigManager.ETAG_HEADER_KEY, "");
                        if (!TextUtils.isEmpty(etag)) {
                            PrefsUtils.putString(AppGlobals.getApplication(), HBConfigManager.PREFS_NAME, HBConfigManager.ETAG_HEADER_KEY, etag);
                        }
                        configLoaded = true;
                    } else if (response.body() != null) {
                        response.close();
                    }
                } catch (Exception e) {
                    // A parse or I/O failure marks the config as not loaded and closes the body;
                    // the event below is still posted.
                    e.printStackTrace();
                    Logger.get("ConfigInfo").error("ConfigManagerTask ConfigStringRequest " + e.getMessage());
                    configLoaded = false;
                    if (response.body() != null) {
                        response.close();
                    }
                }
            }
            // Reached after a success, a non-success status, an exception or a null response, so
            // listeners are notified on every path except the early 304 return, which posts its
            // own event.
            EventBus.getDefault().post(new ConfigUpdatedEvent());

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread after doInBackground, even when the fetch failed, so a
            // hotfix from the persisted or just-updated config is applied whenever the value is
            // non-empty.
            String hotfixConfig = HBConfigManager.getInstance().getHotfixConfig();
            TinkerLog.i("Tinker.Home", "application hotfix: " + hotfixConfig);
            if (!TextUtils.isEmpty(hotfixConfig)) {
                TinkerLog.i("Tinker.Home: ", Thread.currentThread().getName());
                HotfixManager.applyPatch(true, hotfixConfig);
            }
        }
    }

}
