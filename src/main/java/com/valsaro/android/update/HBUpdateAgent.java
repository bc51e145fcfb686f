package com.valsaro.android.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.minebex.net.BaseApiRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Checks the update server for a newer build. The result goes to the listener on the main
 * thread; a newer build also opens UpdateDialogActivity (update() at most once a day per
 * version, forceUpdate() every time).
 */
public class HBUpdateAgent {

    private static final String TAG = "HBUpdateAgent";

    public static final int STATUS_YES = 0;
    public static final int STATUS_NO = 1;
    public static final int STATUS_TIMEOUT = 3;

    static final String CHECK_URL = "https://update.example/resource/check_update-android.html";
    private static final String PREFS = "hb_update_agent";
    private static final String KEY_SHOWN_TIME = "dialog_shown_time_";

    private static volatile HBUpdateAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile UpdateListener updateListener;
    private volatile boolean checking;

    private HBUpdateAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new HBUpdateAgent(context);
        }
    }

    /** Null until init has run. */
    public static HBUpdateAgent getInstance() {
        return instance;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    /** Checks in the background; the dialog shows at most once a day for one version. */
    public void update() {
        check(false);
    }

    /** Checks in the background and always shows the dialog for a newer build. */
    public void forceUpdate() {
        check(true);
    }

    private void check(final boolean force) {
        if (checking) {
            return;
        }
        checking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                try {
                    response = fetch();
                } catch (Exception e) {
                    Log.w(TAG, "update check failed", e);
                }
                final UpdateResponse result = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checking = false;
                        deliver(result, force);
                    }
                });
            }
        }, "hb-update-check").start();
    }

    private void deliver(UpdateResponse response, boolean force) {
        int status;
        if (response == null) {
            status = STATUS_TIMEOUT;
        } else if (response.hasUpdate && !TextUtils.isEmpty(response.downloadUrl)) {
            status = STATUS_YES;
        } else {
            status = STATUS_NO;
        }
        UpdateListener listener = updateListener;
        if (listener != null) {
            listener.onUpdateReturned(status, status == STATUS_YES ? response : null);
        }
        if (status == STATUS_YES && (force || shouldShowDialog(response))) {
            showDialog(response);
        }
    }

    private boolean shouldShowDialog(UpdateResponse response) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = KEY_SHOWN_TIME + response.versionCode;
        long last = prefs.getLong(key, 0L);
        if (System.currentTimeMillis() - last < DateUtils.DAY_IN_MILLIS) {
            return false;
        }
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
        return true;
    }

    private void showDialog(UpdateResponse response) {
        Intent intent = UpdateDialogActivity.createIntent(context, response);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private UpdateResponse fetch() throws Exception {
        Uri.Builder uri = Uri.parse(BaseApiRequest.onApiHost(CHECK_URL)).buildUpon();
        if (!TextUtils.isEmpty(DeviceConfig.getChannel())) {
            uri.appendQueryParameter("channel", DeviceConfig.getChannel());
        }
        if (!TextUtils.isEmpty(DeviceConfig.getUdid())) {
            uri.appendQueryParameter("udid", DeviceConfig.getUdid());
        }
        uri.appendQueryParameter("version_code", String.valueOf(installedVersionCode()));
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONObject info = json.optJSONObject("update_info");
            if (info == null) {
                info = json;
            }
            return UpdateResponse.fromJson(info, installedVersionCode());
        } finally {
            connection.disconnect();
        }
    }

    @SuppressWarnings("deprecation")
    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** True when the YYB store should take the update: enabled in config and installed. */
    boolean useYyb() {
        if (!HBUpdateConfig.isOpenYybUpdate() || TextUtils.isEmpty(HBUpdateConfig.getmTmastUri())) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(HBUpdateConfig.YYB_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
