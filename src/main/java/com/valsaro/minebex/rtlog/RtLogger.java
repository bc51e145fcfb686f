package com.valsaro.minebex.rtlog;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.rtlog.bean.Event;
import com.valsaro.minebex.rtlog.store.EventStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logs ad exposures as they happen: each shown ad's track data is stored (with its time) in the
 * real-time log's database, off the calling thread.
 */
public class RtLogger {

    public static final String EVENT_SHOW = "ad_show";

    private static final RtLogger INSTANCE = new RtLogger();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private EventStore mStore;

    public static RtLogger getInstance() {
        return INSTANCE;
    }

    private synchronized EventStore store() {
        if (mStore == null) {
            Context context = AppGlobals.getApplication();
            if (context == null) {
                return null;
            }
            mStore = new EventStore(context);
        }
        return mStore;
    }

    /** An ad with this track data was shown. */
    public void recordShow(String adTrack) {
        record(EVENT_SHOW, adTrack);
    }

    private void record(final String type, final String adTrack) {
        if (TextUtils.isEmpty(adTrack)) {
            return;
        }
        final String ts = String.valueOf(System.currentTimeMillis());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventStore store = store();
                if (store != null) {
                    store.insertEvent(new Event(type, adTrack, ts));
                }
            }
        });
    }
}
