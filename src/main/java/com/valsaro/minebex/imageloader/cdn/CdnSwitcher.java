/*
 * Keeps availability flags for two CDN hosts and clears one either after a burst of load failures
 * or when DNS resolves the host to the loopback address. onLoadFailure is the entry point: it
 * filters failures by response code, resolves the host's IP, then feeds recordFailure (time-window
 * counting) and onCdnHijacked (loopback check). The failure lists are guarded by lock, and the
 * flags are volatile so CdnInterceptor can read them without locking. Each path skips marking a
 * host down when the other is already unavailable. Since the flags are private and only ever set
 * to false here, a host once marked down stays down for the life of the instance.
 */
package com.valsaro.minebex.imageloader.cdn;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.util.GlideLogManager;
import com.valsaro.minebex.imageloader.AppContextHolder;
import com.valsaro.minebex.imageloader.okhttp.CdnHosts;
import com.valsaro.minebex.imageloader.okhttp.DnsResolver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * CDN 切换策略类
 * 策略：
 * 1）当用户本地的域名解析（hosts）被篡改（解析到 127.0.0.1），我们能检测到并切换CDN地址
 * 2）CDN容灾检测，当条件为1分钟内连续n次访问失败，那么切换备用cdn，n默认5次，可以动态调整
 *
 * 其它：
 * 1. 本功能的开关
 */
public class CdnSwitcher {

    private static final String TAG = "CDNFacade";
    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static CdnSwitcher instance;

    private static final int DEFAULT_THRESHOLD = 5;
    /**
     * checkFailures requires threshold failures within this 60 000 ms span.
     */
    private static final long TIME_WINDOW_MS = 60 * 1000;
    private static final String LOOPBACK_IP = "127.0.0.1";
    /**
     * Response code passed to onLoadFailure when no HTTP response arrived; only such failures
     * count unless CdnHosts.countAllErrors is set.
     */
    public static final int NO_RESPONSE_CODE = -1;

    /**
     * Per-host failure records in record order, holding one entry per distinct URL; accessed only
     * under lock.
     */
    private List<CdnEntry> b1Failures;
    private List<CdnEntry> b2Failures;

    private boolean enabled = true;

    //是否可用
    private volatile boolean b1Available = true;
    private volatile boolean b2Available = true;

    //阀值 [2,1000]
    private int threshold;

    public static final String HOST_B1 = "b1.cdn.example";
    public static final String HOST_B2 = "b2.cdn.example";

    /**
     * Guards both failure lists and the flag changes made while recording or on hijack detection.
     */
    private Object lock = new Object();


    private CdnSwitcher() {
        init();
    }

    public static CdnSwitcher getInstance() {
        if (instance == null) {
            synchronized (CdnSwitcher.class) {
                if (instance == null) {
                    instance = new CdnSwitcher();
                }
            }
        }
        return instance;
    }

    private void init() {
        b1Failures = new ArrayList<>();
        b2Failures = new ArrayList<>();
        threshold = DEFAULT_THRESHOLD;

        initHooks();
    }

    private void initHooks() {
    }

    public boolean isB1Available() {
        return b1Available;
    }

    public boolean isB2Available() {
        return b2Available;
    }

    /**
     * 设置开关
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置 cdn 容灾阀值
     */
    public void setThreshold(int threshold) {
        if (threshold < 2 && threshold > 1000) {
            throw new IllegalArgumentException("threshold must >= 2 and <= 1000");
        }
        this.threshold = threshold;
    }

    private void recordB1Failure(String url, long timestamp) {
        // Once b2 is down, b1 failures are no longer counted, so b1 remains the fallback; empty
        // URLs are ignored.
        if (!b2Available || TextUtils.isEmpty(url)) return;
        synchronized (lock) {
            // Non-positive timestamps are dropped without being recorded.
            if (timestamp > 0) {
                // A URL already in the list is removed and re-added at the end with the new
                // timestamp, so repeated failures of one image count once and the list stays
                // ordered by record time.
                for (int i = 0; i < b1Failures.size(); i++) {
                    if (url.equals(b1Failures.get(i).url)) {
                        b1Failures.remove(i);
                        break;
                    }
                }
                b1Failures.add(new CdnEntry(url, timestamp));// 追加

                // On reaching the threshold the flag is cleared and the host is passed to
                // CdnPreferences; checkFailures has already emptied the list.
                if (checkFailures(b1Failures)) {
                    b1Available = false;
                    GlideLogManager.w(TAG, "the cdn of b1 is wrong，will switch to b2.");
                    CdnPreferences.onHostUnavailable(AppContextHolder.getContext(), CdnHosts.B1_HOST);
                }
            }
        }
    }

    private void recordB2Failure(String url, long timestamp) {
        // Mirror of recordB1Failure, with the roles of b1 and b2 swapped.
        if (!b1Available || TextUtils.isEmpty(url)) return;
        synchronized (lock) {
            if (timestamp > 0) {
                for (int i = 0; i < b2Failures.size(); i++) {
                    if (url.equals(b2Failures.get(i).url)) {
                        b2Failures.remove(i);
                        break;
                    }
                }
                b2Failures.add(new CdnEntry(url, timestamp));// 追加

                if (checkFailures(b2Failures)) {
                    b2Available = false;
                    GlideLogManager.w(TAG, "the cdn of b2 is wrong，will switch to b1.");
                    CdnPreferences.onHostUnavailable(AppContextHolder.getContext(), CdnHosts.B2_HOST);
                }
            }

        }
    }

    /**
     * Hosts other than the two CDN hosts are ignored.
     */
    public void recordFailure(String imgUrl, String host, long timestamp) {
        if (!enabled) return;
        if (TextUtils.equals(host, CdnHosts.B1_HOST)) {
            recordB1Failure(imgUrl, timestamp);
        } else if (TextUtils.equals(host, CdnHosts.B2_HOST)) {
            recordB2Failure(imgUrl, timestamp);
        }
    }

    /**
     * Looks only at the newest threshold entries, comparing the last timestamp with the one
     * threshold-1 places earlier. Example: threshold 5 and 7 entries give startIndex 6 and
     * endIndex 2. If entry 6 minus entry 2 is under 60 000 ms, then five failures fell within the
     * window, so the list is cleared and true returned.
     */
    private boolean checkFailures(List failures) {
        if (failures != null && failures.size() >= threshold) {
            int startIndex = failures.size() - 1;
            int endIndex = failures.size() - threshold;
            if (startIndex >= 0 && endIndex >= 0) {
                long t1 = ((CdnEntry) failures.get(startIndex)).timestamp;
                long t = ((CdnEntry) failures.get(endIndex)).timestamp;
                if (t1 - t < TIME_WINDOW_MS) {
                    failures.clear();
                    return true;
                }
            }

            // Once the list holds more than twice the threshold, the oldest threshold entries are
            // dropped. For example, with threshold 5 and 11 entries, 11 - 5 = 6 > 5, so the first
            // 5 are removed and 6 remain.
            if (failures.size() - threshold > threshold) {
                failures.removeAll(failures.subList(0, threshold));
            }
        }

        return false;
    }

    /**
     * 判断cdn host是否被劫持
     */
    public void onCdnHijacked(String host, String ip) {
        if (!enabled) return;
        // Acts only while both hosts are available and the resolved IP is exactly the loopback
        // address; the matching host is marked down at once, without counting failures.
        if (b1Available && b2Available && LOOPBACK_IP.equals(ip)) {
            synchronized (lock) {
                if (b1Available && CdnHosts.B1_HOST.equals(host)) {
                    b1Available = false;
                    CdnPreferences.onHostUnavailable(AppContextHolder.getContext(), CdnHosts.B1_HOST);
                    GlideLogManager.w(TAG, "the cdn of b1 is wrong，will switch to b2. cdn had changed by rogue。");
                } else if (b2Available && CdnHosts.B2_HOST.equals(host)) {
                    b2Available = false;
                    CdnPreferences.onHostUnavailable(AppContextHolder.getContext(), CdnHosts.B2_HOST);
                    GlideLogManager.w(TAG, "the cdn of b2 is wrong，will switch to b1. cdn had changed by rogue。");
                }
            }
        }
    }

    /**
     * 下载失败回调
     */
    public void onLoadFailure(Request rawReq, int responseCode, String error) {
        // A null request or URL is ignored.
        if (rawReq == null || rawReq.url() == null) return;
        // 除非开启统计所有错误，只有无responseCode的失败才计入切换cdn的统计
        if (!CdnHosts.countAllErrors && responseCode != CdnSwitcher.NO_RESPONSE_CODE) {
            return;
        }
        if (responseCode >= 300 && responseCode < 400) {
            return;// 重定向，不计入次数统计
        }
        try {
            String url = rawReq.url().toString();
            String host = rawReq.url().host();
            // DNS lookup of the failing host; the result feeds the loopback check below.
            String ip = DnsResolver.lookupIp(host);
            if (GlideLogManager.isLoggable(CdnSwitcher.TAG, Log.WARN)) {
                GlideLogManager.w(CdnSwitcher.TAG, "img load failure url:" + rawReq.url() + "; ip:" + ip + "; e:" + error);
            }
            // Nothing is recorded unless the host is non-empty and AppContextHolder.canReport
            // allows it for the app context.
            if (!TextUtils.isEmpty(host) && AppContextHolder.canReport(AppContextHolder.getContext())) {
                // The timestamp is the current time, so it always passes the positive-timestamp
                // check in the record methods.
                CdnSwitcher.getInstance().recordFailure(url, host, System.currentTimeMillis());
                if (!TextUtils.isEmpty(ip)) {
                    CdnSwitcher.getInstance().onCdnHijacked(host, ip);
                }
            }
        } catch (Exception ex) {
            // Errors from the lookup or from recording are logged and swallowed, so reporting a
            // failure never throws to the caller.
            GlideLogManager.w(CdnSwitcher.TAG, ex.toString());
        }
    }

    /**
     * One failed URL with the time it was recorded.
     */
    private static class CdnEntry {
        String url;
        long timestamp;

        public CdnEntry(String url, long timestamp) {
            this.url = url;
            this.timestamp = timestamp;
        }
    }
}
