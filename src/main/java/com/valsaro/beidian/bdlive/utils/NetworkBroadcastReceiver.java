/*
 * Forwards connectivity broadcasts to a listener given at construction. onReceive drops any intent
 * whose action is not CONNECTIVITY_ACTION or that carries no NetworkInfo extra. Otherwise it
 * passes that network's type constant to onNetworkChanged.
 */
package com.valsaro.beidian.bdlive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangelistener {

        void onNetworkChanged(int type);
    }

    private NetworkChangelistener listener;

    public NetworkBroadcastReceiver(NetworkChangelistener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, which then simply fails the match and returns.
        if (!TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (info == null) {
            return;
        }
        listener.onNetworkChanged(info.getType());
    }
}
