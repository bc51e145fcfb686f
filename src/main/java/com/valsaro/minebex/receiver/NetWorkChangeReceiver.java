/*
 * Listens for connectivity broadcasts and records the current network state in the "access_type"
 * preference. onReceive passes only CONNECTIVITY_ACTION on to updateAccessType. That method stores
 * one of three values: the active network's type name, "net_not_connect" or "net_not_open". It
 * then logs the change.
 */
package com.valsaro.minebex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 网络变化的广播
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    public NetWorkChangeReceiver() {
        super();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from the lookup or the preference write is dropped, so it never leaves
        // onReceive.
        try {
            String action = intent.getAction();
            // TextUtils.equals accepts a null action, and any other action is ignored.
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                updateAccessType(context);
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }
    /**
     * 更新网络接入类型
     *
     * @param context
     */
    private void updateAccessType(Context context) {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the system service is unavailable, the stored value stays as it was.
        if (connManager == null) {
            return;
        }
        // A network that exists but is not connected is stored as "net_not_connect". No active
        // network at all is stored as "net_not_open".
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                String type = networkInfo.getTypeName();
                // The preference is written only when the stored value differs, so repeated
                // broadcasts for the same network cause no extra writes.
                if (!TextUtils.equals(PreferenceUtils.getString(context, "access_type"),
                        type)) {
                    PreferenceUtils.putString(context, "access_type", type);
                }
            } else {
                if (!TextUtils.equals(PreferenceUtils.getString(context, "access_type"),
                        "net_not_connect")) {
                    PreferenceUtils.putString(context, "access_type",
                            "net_not_connect");
                }
            }
            Logger.get("NetInfo").info("net change networdInfo:" + networkInfo.toString());
        } else {
            if (!TextUtils.equals(PreferenceUtils.getString(context, "access_type"),
                    "net_not_open")) {
                PreferenceUtils.putString(context, "access_type", "net_not_open");
            }
            Logger.get("NetInfo").info("net not connected");
        }
    }
}
