package com.valsaro.minebex.analyse.monitor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.minebex.analyse.ErrorTracker;

/**
 * Follows the web pages of the app's web screens: when a page starts and finishes loading (its load
 * time), what it navigates to, its errors, and when it is paused, resumed, left and closed.
 */
public class MonitorManager {

    private static final String TAG = "WebMonitor";
    private static final MonitorManager INSTANCE = new MonitorManager();

    private String mUrl;
    private long mStartTime;

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    private static void log(String message) {
        Log.i(TAG, message);
    }

    /** A page starts loading; startTime is when the screen began (System.currentTimeMillis()). */
    public synchronized void recordPageStart(String url, long startTime) {
        mUrl = url;
        mStartTime = startTime > 0 ? startTime : System.currentTimeMillis();
        log("start " + url);
    }

    public synchronized void recordPageFinish(String url) {
        long cost = mStartTime > 0 ? System.currentTimeMillis() - mStartTime : -1;
        log("finish " + url + (TextUtils.equals(url, mUrl) && cost >= 0 ? " in " + cost + "ms" : ""));
        mStartTime = 0;
    }

    public synchronized void recordPageChange(String url, String from) {
        log("navigate " + from + " -> " + url);
        mUrl = url;
    }

    public void onUrlOverride(String url) {
        log("override " + url);
    }

    public void recordError(String url, int code, String description) {
        String message = "error " + code + " " + description + " at " + url;
        log(message);
        ErrorTracker.getInstance().report(TAG, message);
    }

    public void recordPause(String url) {
        log("pause " + url + " at " + SystemClock.elapsedRealtime());
    }

    public void recordResume(String url) {
        log("resume " + url + " at " + SystemClock.elapsedRealtime());
    }

    public void recordPageLeave(String url) {
        log("leave " + url);
    }

    public void recordBackNavigation() {
        log("back from " + mUrl);
    }

    public void onGoBack(String url) {
        log("back from " + url);
    }

    public void recordClose() {
        log("close " + mUrl);
    }
}
