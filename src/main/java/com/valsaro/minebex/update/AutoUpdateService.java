/*
 * Runs as a started, unbound service that either checks a remote endpoint for a newer build of the
 * app or downloads an update it is handed. onStartCommand reads the intent extras and picks a
 * path. When an "info" extra is present, it starts an UpdateDownloader on its own thread.
 * Otherwise CheckUpdateTask fetches and parses the check JSON on a single-thread executor, then
 * compares the result with the installed version code on the main thread. The static instance, set
 * in onCreate and cleared in onDestroy, is the Context that the task and the downloads use.
 */
package com.valsaro.minebex.update;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.valsaro.android.update.UpdateDialogActivity;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AutoUpdateService extends Service {

    public static final String ACTION_NAME = "com.valsaro.minebex.AutoUpdateService";

    /**
     * While true, onStartCommand neither checks nor downloads and only shows a toast for
     * user-started requests; it is changed through setChecking.
     */
    private boolean checking;
    /**
     * One core thread, one maximum thread and an unbounded queue make checks run one at a time in
     * the order they are submitted; the 5-second keep-alive never removes the single core thread.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1, 1, 5,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private boolean enabled = true;
    /**
     * Reset on every start command and read later by showResult, so the dialog gets the flag of
     * the most recent start.
     */
    private boolean showNotification;
    /**
     * Null before onCreate and after onDestroy; downloads and result handling use it as their
     * Context.
     */
    private static AutoUpdateService instance = null;

    public static AutoUpdateService getInstance() {
        return instance;
    }

    public static Intent createIntent() {
        return new Intent(ACTION_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These defaults apply when the intent is null, which happens when the system restarts
        // this sticky service.
        boolean userCheck = false;
        UpdateInfo updateInfo = null;
        showNotification = false;
        if (intent != null) {
            userCheck = intent.getBooleanExtra("showtoast", false);
            showNotification = intent.getBooleanExtra("notification", false);
            if (intent.getParcelableExtra("info") != null){
                updateInfo = intent.getParcelableExtra("info");
            }
        }

        if (!getChecking()) {
            // The "info" extra turns the command into a direct download; needAutoInstall defaults
            // to true when the sender omits it.
            if (updateInfo != null && intent != null) {
                startDownload(updateInfo, intent.getBooleanExtra("needAutoInstall", true));
            } else {
                checkUpdate(userCheck);
            }
        } else {
            if (userCheck) {
                ToastUtils.show(getString(R.string.downloading));
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null intent is handled above.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public boolean getChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload(UpdateInfo info, boolean needAutoInstall) {
        // Each download gets a plain thread of its own rather than the check executor, so a
        // download never waits behind a check.
        UpdateDownloader downloader = new UpdateDownloader(info, instance, needAutoInstall);
        new Thread(downloader).start();
    }

    public void checkUpdate(boolean userCheck){
        // From API 11 the task runs on this service's own executor; on older versions plain
        // execute is used.
        if (Build.VERSION.SDK_INT >= 11) {
            new CheckUpdateTask().executeOnExecutor(executor, userCheck);
        } else {
            new CheckUpdateTask().execute(userCheck);
        }
    }

    private class CheckUpdateTask extends AsyncTask<Boolean, Integer, UpdateInfo> {

        @Override
        protected UpdateInfo doInBackground(Boolean... userChecks) {
            return fetchUpdateInfo(userChecks);
        }

        @Override
        protected void onPostExecute(UpdateInfo updateInfo) {
            showResult(updateInfo);
        }

        /**
         * Any failure, whether network, parsing or a response without updateInfo, is caught and
         * yields null, and showResult then does nothing. userChecks[0] is copied into showToast so
         * the result step knows whether a user asked for the check.
         */
        protected UpdateInfo fetchUpdateInfo(Boolean... userChecks) {
            try {
                String updateUrl = "https://update.example/resource/check_update-android.html";
                StringRequest request = new StringRequest(updateUrl);
                String json = request.execute();
                UpdateResponse2 updateResponse2 = JsonUtils.fromJson(json, UpdateResponse2.class);
                UpdateInfo updateInfo = updateResponse2.updateInfo;
                updateInfo.showToast = userChecks[0];
                return updateInfo;
            } catch (Exception e) {
                // a failed check yields no update info
            }

            return null;
        }

        /**
         * Runs on the main thread. For example, a server code of 42 against an installed code of
         * 41 counts as newer, while a code of 41 only produces the "no new version" toast when
         * showToast is set.
         */
        protected void showResult(UpdateInfo updateInfo) {
            super.onPostExecute(updateInfo);
            if (updateInfo == null) {
                return;
            }
            if (updateInfo.code > DeviceUtils.getVersionCode(instance)) {
                // Posted sticky so that subscribers registering after this moment still receive
                // the latest info.
                EventBus.getDefault().postSticky(updateInfo);
                if (updateInfo.showToast) {
                    Intent intent = new Intent(instance, UpdateDialogActivity.class);
                    // A new-task flag is required because the activity is started from a Service
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("update_info", updateInfo);
                    intent.putExtra("notification", showNotification);
                    instance.startActivity(intent);
                } else if (NetworkUtils.isWifiConnected(instance)) {
                    startDownload(updateInfo, true);
                }
            } else  if (updateInfo.showToast) {
                ToastUtils.show(getString(R.string.no_new_version));
            }
        }
    }
}
