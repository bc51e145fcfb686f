package com.valsaro.minebex.netlibrary.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

/**
 * What the network is like for the HTTP calls: whether the phone is connected and whether calls
 * keep failing. The status codes go into the call records:
 * <ul>
 * <li>{@link #STATUS_NORMAL} (2): connected, calls get through;</li>
 * <li>{@link #STATUS_NO_NETWORK} (10): no network;</li>
 * <li>{@link #STATUS_CONNECTING} (11): a network is still connecting;</li>
 * <li>{@link #STATUS_FAILING} (12): connected, but the last calls all failed.</li>
 * </ul>
 * Failures under the last three are mostly the phone's, so they are reported at most once a
 * minute (canReportAbnormal).
 */
public class NetworkStatus {

    public static final int STATUS_NORMAL = 2;
    public static final int STATUS_NO_NETWORK = 10;
    public static final int STATUS_CONNECTING = 11;
    public static final int STATUS_FAILING = 12;

    /**
     * This many failed calls in a row count as a failing network.
     */
    private static final int FAILURES_FOR_FAILING = 3;
    private static final long ABNORMAL_REPORT_INTERVAL_MS = 60 * 1000L;

    private static final NetworkStatus INSTANCE = new NetworkStatus();

    private Context context;
    private int failuresInRow;
    private long lastAbnormalReport = -ABNORMAL_REPORT_INTERVAL_MS;

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void onCallEnd() {
        failuresInRow = 0;
    }

    public synchronized void onCallFailed() {
        failuresInRow++;
    }

    /**
     * The network changed, so earlier failures say nothing about the new one.
     */
    public synchronized void onNetworkChanged() {
        failuresInRow = 0;
    }

    public synchronized int getNetStatus() {
        NetworkInfo info = activeNetwork();
        if (info == null) {
            return context == null ? STATUS_NORMAL : STATUS_NO_NETWORK;
        }
        if (!info.isConnected()) {
            return info.isConnectedOrConnecting() ? STATUS_CONNECTING : STATUS_NO_NETWORK;
        }
        if (failuresInRow >= FAILURES_FOR_FAILING) {
            return STATUS_FAILING;
        }
        return STATUS_NORMAL;
    }

    /**
     * True at most once a minute: whether a failure under an abnormal network may be reported now.
     */
    public synchronized boolean canReportAbnormal() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAbnormalReport >= ABNORMAL_REPORT_INTERVAL_MS) {
            lastAbnormalReport = now;
            return true;
        }
        return false;
    }

    private NetworkInfo activeNetwork() {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
