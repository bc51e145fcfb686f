package com.valsaro.minebex.netlibrary.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells NetworkStatus when the phone's connectivity changed.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStatus.getInstance().onNetworkChanged();
    }
}
