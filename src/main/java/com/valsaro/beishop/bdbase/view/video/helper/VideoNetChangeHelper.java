/*
 * A lazily created singleton that registers one connectivity broadcast receiver on the application
 * and passes network changes to listeners held through weak references. The receiver is registered
 * on the first getInstance call, and release unregisters it, clears every listener and drops the
 * instance, so the next getInstance builds a new one and registers again. The listener list and
 * the receiver are static, so every instance shares them. addListener and removeListener change
 * the list under lock, and the receiver's notify methods walk the same list to call
 * onNetDisconnected or onNetChanged with 1 for Wi-Fi or 2 for any other network.
 */
package com.valsaro.beishop.bdbase.view.video.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.beishop.bdbase.view.video.IVideoNetChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class VideoNetChangeHelper {

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private VideoNetChangeHelper(){}

    /**
     * Declared volatile so the unsynchronized first null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile VideoNetChangeHelper instance;
    /**
     * Guards listener additions and removals; getInstance synchronizes on the class object
     * instead.
     */
    private static final Object lock = new Object();
    /**
     * Weak references let registered listeners be garbage-collected without being removed; entries
     * whose referent is gone are skipped when notifying.
     */
    private static ArrayList<WeakReference<IVideoNetChangeListener>> listeners = new ArrayList();
    /**
     * A single receiver object created at class load and reused across every register and
     * unregister cycle.
     */
    private static NetChangeReceiver netChangeReceiver = new NetChangeReceiver();

    public static VideoNetChangeHelper getInstance() {
        if (instance == null) {
            synchronized (VideoNetChangeHelper.class) {
                if (instance == null) {
                    instance = new VideoNetChangeHelper();
                    // The receiver is registered only inside the creation branch, so it happens
                    // once per instance lifetime.
                    registerNetReceiverSafely();
                }
            }
        }
        return instance;
    }

    public void addListener(IVideoNetChangeListener onNetChangeListener) {
        synchronized (lock) {
            // Matching is by identity, so the same listener object is never stored twice.
            if (containsListener(onNetChangeListener)) {
                return;
            }
            WeakReference<IVideoNetChangeListener> reference = new WeakReference<IVideoNetChangeListener>(
                    onNetChangeListener);
            listeners.add(reference);
        }
    }

    public void removeListener(IVideoNetChangeListener netChangeListener) {
        if (netChangeListener == null) {
            return;
        }
        synchronized (lock) {
            if (!containsListener(netChangeListener)) {
                return;
            }
            Iterator<WeakReference<IVideoNetChangeListener>> iterator = listeners
                    .iterator();
            while (iterator.hasNext()) {
                WeakReference<IVideoNetChangeListener> reference = iterator.next();
                if (reference != null) {
                    IVideoNetChangeListener item = reference.get();
                    // Removes every entry whose referent is this exact object, compared by
                    // identity rather than equals.
                    if (item == netChangeListener) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void release() {
        if (instance == null) {
            return;
        }
        // Clearing the instance first means a later getInstance creates a new one and registers
        // the receiver again.
        instance = null;
        listeners.clear();
        try {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, for example if registration failed earlier; that error is only logged.
            AppGlobals.getApplication().unregisterReceiver(netChangeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean containsListener(IVideoNetChangeListener listener) {
        if (listener == null) {
            return false;
        }
        // A reference whose listener has been collected returns null and so never matches the
        // non-null listener being searched for.
        for (WeakReference<IVideoNetChangeListener> weakReference : listeners) {
            if (weakReference != null) {
                IVideoNetChangeListener item = weakReference.get();
                if (item == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void registerNetReceiverSafely() {
        try {
            // Registration failures are logged and swallowed, so getInstance still returns an
            // instance even when no broadcasts will arrive.
            registerNetReceiver();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppGlobals.getApplication().registerReceiver(netChangeReceiver, filter);
    }

    private static class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION,
                    intent.getAction())) {
                return;
            }

            // The extra carries the NetworkInfo the broadcast concerns; without it, nothing is
            // reported.
            NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(
                    ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netInfo == null) {
                return;
            }

            // Every state other than CONNECTED, such as CONNECTING or DISCONNECTED, is reported to
            // listeners as a disconnect.
            if (netInfo.getState() != NetworkInfo.State.CONNECTED) {
                notifyDisconnected();
                return;
            }

            if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                // 1: wifi, 2: other network
                int type = netInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
                // For example, a mobile-data connection that is CONNECTED and available gives type
                // 2, and each live listener receives onNetChanged(2).
                notifyNetworkConnected(type);
            }
        }

    }

    private static void notifyDisconnected(){
        // With no listeners, the broadcast is dropped.
        if (listeners.isEmpty()) {
            return;
        }

        for (WeakReference<IVideoNetChangeListener> weakReference : listeners) {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().onNetDisconnected();
            }
        }
    }

    private static void notifyNetworkConnected(int type){
        if (listeners.isEmpty()) {
            return;
        }

        // Only the two codes produced by the receiver are passed on; any other value is ignored.
        if (type != 1 && type != 2) {
            return;
        }

        for (WeakReference<IVideoNetChangeListener> weakReference : listeners) {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().onNetChanged(type);
            }
        }
    }

}
