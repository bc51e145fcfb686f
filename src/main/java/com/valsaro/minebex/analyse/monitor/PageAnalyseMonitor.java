package com.valsaro.minebex.analyse.monitor;

import android.os.SystemClock;
import android.view.Choreographer;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;

/**
 * Counts the frames drawn while a sampled page shows: on stop the page's frame count and time go into
 * its PageInfo (SLOT_SEVENTH and SLOT_FIRST, read by PageInfo.toFpsModel).
 */
public class PageAnalyseMonitor implements Choreographer.FrameCallback {

    private static final PageAnalyseMonitor INSTANCE = new PageAnalyseMonitor();

    private PageInfo mPage;
    private long mStartedAt;
    private long mFrames;
    private boolean mRunning;

    public static PageAnalyseMonitor getInstance() {
        return INSTANCE;
    }

    /** Starts counting for the current page (called on the main thread). */
    public void startMonitor() {
        if (mRunning) {
            stopMonitor();
        }
        mPage = AnalyseManager.getInstance().getCurrentPageInfo();
        mStartedAt = SystemClock.elapsedRealtime();
        mFrames = 0;
        mRunning = true;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stopMonitor() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        Choreographer.getInstance().removeFrameCallback(this);
        if (mPage != null) {
            mPage.analyseSlots[PageInfo.SLOT_SEVENTH] += mFrames;
            mPage.analyseSlots[PageInfo.SLOT_FIRST] += SystemClock.elapsedRealtime() - mStartedAt;
        }
        mPage = null;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!mRunning) {
            return;
        }
        mFrames++;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
