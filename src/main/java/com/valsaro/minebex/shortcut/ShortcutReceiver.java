/*
 * Receives shortcut broadcasts and only logs the received intent, or that it was null, without
 * acting on it.
 */
package com.valsaro.minebex.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.i("ShortcutReceiver", "onReceive: " + intent.toString());
        } else {
            Log.i("ShortcutReceiver", "onReceive: intent is null");
        }
    }
}
