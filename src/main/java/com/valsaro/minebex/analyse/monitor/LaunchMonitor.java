package com.valsaro.minebex.analyse.monitor;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the app's launch: numbered marks along the way (application created, splash, home shown,
 * ...), the run times of the launch tasks and of the splash; the launch is logged with every mark
 * relative to the first.
 */
public class LaunchMonitor {

    private static final String TAG = "LaunchMonitor";
    /** The home screen's content is shown: the launch is over. */
    private static final int STAGE_HOME_SHOWN = 5;

    private static final LaunchMonitor INSTANCE = new LaunchMonitor();

    private final Map<Integer, Long> mMarks = new LinkedHashMap<>();
    private final Map<String, Long> mRunTimes = new LinkedHashMap<>();
    private long mDuration;
    private long mSplashTime;
    private boolean mSplashAds;

    public static LaunchMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void mark(int step) {
        if (!mMarks.containsKey(step)) {
            mMarks.put(step, SystemClock.elapsedRealtime());
        }
        if (step == STAGE_HOME_SHOWN) {
            Log.i(TAG, summary());
        }
    }

    /** A launch task's run time. */
    public synchronized void addRunTime(String name, long runTime) {
        mRunTimes.put(name, runTime);
    }

    /** Time spent before the launch could go on (the privacy terms). */
    public synchronized void recordDuration(long duration) {
        mDuration += duration;
    }

    public synchronized void recordSplashTime(long cost) {
        mSplashTime = cost;
    }

    /** The launch showed a splash ad. */
    public synchronized void onSplashAds() {
        mSplashAds = true;
    }

    private String summary() {
        StringBuilder builder = new StringBuilder("launch");
        Long first = null;
        for (Map.Entry<Integer, Long> mark : mMarks.entrySet()) {
            if (first == null) {
                first = mark.getValue();
            }
            builder.append(" [").append(mark.getKey()).append("] +").append(mark.getValue() - first).append("ms");
        }
        builder.append(", waited ").append(mDuration).append("ms, splash ").append(mSplashTime).append("ms")
                .append(mSplashAds ? " (ad)" : "").append(", tasks ").append(mRunTimes);
        return builder.toString();
    }
}
