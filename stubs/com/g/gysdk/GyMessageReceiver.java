/*
 * Stand-in for the GeYan one-tap sign-in SDK (com.g.gysdk): the receiver the SDK reports its
 * state to. The SDK sends it nothing here. The SDK is not part of this build: nobody is ever
 * signed in through it, and pre-login always fails.
 */
package com.g.gysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GyMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the SDK sends these broadcasts, and it is not present.
    }

    public abstract void onInit(Context context, boolean preLogin);

    public abstract void onError(Context context, GYResponse response);

    public abstract void onGyUidReceived(Context context, String gyUid);
}
