/*
 * Decides whether the message channel may carry requests. It listens for local IM connection
 * broadcasts to track whether the connection is authenticated, and counts consecutive failures.
 * isAvailable needs three things: an authenticated connection, a PendingRequestManager that is
 * present and not full, and a channel that is not suspended.
 */
package com.valsaro.minebex.msgchannel.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minebex.log.Logger;
import com.valsaro.minebex.msgchannel.request.PendingRequestManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监控IM连接状态
 */
public final class MsgChannelMonitor extends BroadcastReceiver {

    /**
     * Reaching this many failures without a resetFailures call in between suspends the channel.
     */
    private static final int MAX_FAILURES = 3;

    /**
     * True only after the IM connection has been authenticated.
     */

    private volatile boolean connected = false;

    private PendingRequestManager client;

    /**
     * How many continuous failures happened.
     */
    private AtomicInteger failureCount = new AtomicInteger(0);

    /**
     * Whether the msg channel is de-activated when failure times reach the threshold.
     */
    private AtomicBoolean suspended = new AtomicBoolean(false);


    public MsgChannelMonitor(PendingRequestManager client, Context context) {
        this.client = client;
        // Each instance registers itself with LocalBroadcastManager as it is constructed.
        registerReceiver(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("IM", "---------------- onReceive:" + intent.getAction());
        // Only "IM_authenticated" marks the channel connected; any other registered action, such
        // as reconnecting or disconnect, clears the flag.
        if(TextUtils.equals(intent.getAction(), "IM_authenticated")){
            connected  = true;
        }else{
            connected = false;
        }
    }

    private void registerReceiver(Context context){
        Log.d("IM", "---------------- ++++++++++++++++ ============== registerBroadCastReceiver:");
        IntentFilter filter = new IntentFilter();
        filter.addAction("IM_authenticated");
        filter.addAction("IM_onconnect");
        filter.addAction("IM_disconnect_error");
        filter.addAction("IM_reconnectiong");
        filter.addAction("IM_badToken");
        filter.addAction("IM_disconnect");
        filter.addAction("IM_logining");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public synchronized boolean isAvailable() {
        // A null client makes the channel unavailable.
        return connected && (client != null && !client.isFull()) && !isSuspended();

    }

    /**
     * Records a failure; the channel is suspended after MAX_FAILURES in a row.
     */
    public void recordFailure() {
        // The count only goes down through resetFailures, so callers must reset on success for the
        // limit to count failures in a row.
        int count = failureCount.incrementAndGet();
        if (count >= MAX_FAILURES) {
            // Nothing in this class sets suspended back to false; resetFailures clears only the
            // counter.
            suspended.set(true);
            Logger.get("MsgChannelInfo").info("continuous exception more than 3 times!");
        }

    }

    /**
     * Reset failures count.
     */
    public void resetFailures(){
        failureCount.set(0);
    }

    private boolean isSuspended() {
        return suspended.get();
    }

}
