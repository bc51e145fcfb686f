package com.minebex.common.analyse;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.interceptor.EventInterceptor;
import com.minebex.common.analyse.strategy.AnalyseInterceptor;
import com.minebex.common.analyse.strategy.AnalyseLog;
import com.minebex.common.analyse.strategy.JsonSerializer;
import com.minebex.common.analyse.strategy.Strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records analytics events. Each event gets the common values of the factory's AnalyseInterceptors,
 * passes its EventInterceptors and Strategies, is logged and shown to the listeners, and is queued
 * for its report channel (label). A channel's queue is reported through the factory in batches of
 * {@link #batchSize}, or on {@link #flush()}, once {@link #init(Context)} has started reporting.
 *
 * Event methods take the event type first ("event_click", "list_show", ...); click methods take the
 * clicked element's name, sent as "e_name" of an "event_click".
 */
public class AnalyseTracker implements EventReporter, ValsaroAnalyzer {

    private static final String TAG = "AnalyseTracker";
    public static final String EVENT_CLICK = "event_click";
    public static final String KEY_E_NAME = "e_name";

    public static int batchSize = 20;

    private static volatile AnalyseTracker sInstance;
    private static IAppState sAppState;

    private Context mContext;
    private AnalyseFactory mFactory;
    private boolean mStarted;
    private AnalyzerListener mAnalyzerListener;
    private final List<AnalyzerListener> mListeners = new CopyOnWriteArrayList<>();
    /** Queued events by report channel. */
    private final Map<String, List<Event>> mPending = new LinkedHashMap<>();
    private Handler mReportHandler;

    public static AnalyseTracker getInstance() {
        if (sInstance == null) {
            synchronized (AnalyseTracker.class) {
                if (sInstance == null) {
                    sInstance = new AnalyseTracker();
                }
            }
        }
        return sInstance;
    }

    public static void setAppState(IAppState appState) {
        sAppState = appState;
    }

    /** Sets the factory; events are recorded from now on and reported once {@link #init(Context)} runs. */
    public synchronized void init(Context context, AnalyseFactory factory) {
        mContext = context != null ? context.getApplicationContext() : null;
        mFactory = factory;
    }

    /** Starts reporting (after the user accepted the privacy terms); queued events go out. */
    public void init(Context context) {
        synchronized (this) {
            if (mContext == null && context != null) {
                mContext = context.getApplicationContext();
            }
            mStarted = true;
        }
        flush();
    }

    public void setAnalyzerListener(AnalyzerListener listener) {
        mAnalyzerListener = listener;
    }

    @Override
    public void addListener(AnalyzerListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /**
     * The first debug listener added (the developer's event log window), or null: list trackers then
     * dump the positions they report.
     */
    public AnalyzerListener getDumpListener() {
        return mListeners.isEmpty() ? null : mListeners.get(0);
    }

    // ------------------------------------------------------------------ events

    public void trackEvent(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    public void track(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    public void onEvent(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    public void sendEvent(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    public void recordEvent(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    public void logEvent(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    public void trackPageEvent(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    @Override
    public void report(String eventType, Map<String, ?> params) {
        record(eventType, params, "");
    }

    @Override
    public void report(String eventType, Map<String, ?> params, String label) {
        record(eventType, params, label);
    }

    // ------------------------------------------------------------------ clicks

    public void trackClick(String eName, Map<String, ?> params) {
        click(eName, params);
    }

    public void onClick(String eName, Map<String, ?> params) {
        click(eName, params);
    }

    public void trackClickEvent(String eName, Map<String, ?> params) {
        click(eName, params);
    }

    public void onClickEvent(String eName, Map<String, ?> params) {
        click(eName, params);
    }

    public void recordClick(String eName, Map<String, ?> params) {
        click(eName, params);
    }

    public void logClick(String eName, Map<String, ?> params) {
        click(eName, params);
    }

    public void sendClickEvent(String eName, Map<String, ?> params) {
        click(eName, params);
    }

    private void click(String eName, Map<String, ?> params) {
        Map<String, Object> kv = new HashMap<>();
        if (params != null) {
            kv.putAll(params);
        }
        if (!TextUtils.isEmpty(eName)) {
            kv.put(KEY_E_NAME, eName);
        }
        record(EVENT_CLICK, kv, "");
    }

    // ------------------------------------------------------------------ pipeline

    private void record(String eventType, Map<String, ?> params, String label) {
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        AnalyseFactory factory = mFactory;
        Map<String, Object> kv = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    kv.put(entry.getKey(), entry.getValue());
                }
            }
        }
        if (sAppState != null) {
            kv.put("app_state", sAppState.getAppState());
        }
        if (factory != null) {
            List<AnalyseInterceptor> interceptors = factory.getAnalyseInterceptors();
            if (interceptors != null) {
                for (AnalyseInterceptor interceptor : interceptors) {
                    interceptor.intercept(kv);
                }
            }
        }
        Object location = kv.get("location");
        Event event = new Event(eventType, kv, location != null ? String.valueOf(location) : null, label);
        if (factory != null) {
            List<EventInterceptor> filters = factory.getEventInterceptors();
            if (filters != null) {
                for (EventInterceptor filter : filters) {
                    if (!filter.filter(event)) {
                        return;
                    }
                }
            }
            List<Strategy> strategies = factory.getStrategies();
            if (strategies != null) {
                for (Strategy strategy : strategies) {
                    if (!strategy.shouldReport(event)) {
                        return;
                    }
                }
            }
        }
        String json = toJson(factory, event.toMap());
        if (factory != null) {
            AnalyseLog log = factory.getAnalyseLog();
            if (log != null) {
                log.log(json);
            }
        }
        AnalyzerListener listener = mAnalyzerListener;
        if (listener != null) {
            listener.onEventReport(json);
        }
        for (AnalyzerListener l : mListeners) {
            l.onEventReport(json);
        }
        boolean full;
        synchronized (this) {
            List<Event> queue = mPending.get(event.getLabel());
            if (queue == null) {
                queue = new ArrayList<>();
                mPending.put(event.getLabel(), queue);
            }
            queue.add(event);
            full = queue.size() >= batchSize;
        }
        if (full) {
            flush();
        }
    }

    private static String toJson(AnalyseFactory factory, Object object) {
        JsonSerializer serializer = factory != null ? factory.getJsonSerializer() : null;
        if (serializer != null) {
            return serializer.toJson(object);
        }
        return String.valueOf(object);
    }

    /** Drops the events recorded but not yet handed to a report. */
    public synchronized void resetPendingEvents() {
        mPending.clear();
    }

    /** Reports every queued batch now, off the calling thread. Nothing goes out before init(Context). */
    public void flush() {
        final Map<String, List<Event>> batches;
        final AnalyseFactory factory;
        synchronized (this) {
            if (!mStarted || mFactory == null || mPending.isEmpty()) {
                return;
            }
            factory = mFactory;
            batches = new LinkedHashMap<>(mPending);
            mPending.clear();
            if (mReportHandler == null) {
                HandlerThread thread = new HandlerThread("analyse-report");
                thread.start();
                mReportHandler = new Handler(thread.getLooper());
            }
        }
        mReportHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, List<Event>> batch : batches.entrySet()) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Event event : batch.getValue()) {
                        list.add(event.toMap());
                    }
                    int code;
                    try {
                        code = factory.report(toJson(factory, list), batch.getKey());
                    } catch (RuntimeException e) {
                        Log.w(TAG, "report failed", e);
                        code = 0;
                    }
                    if (code != 200 && code != Integer.MAX_VALUE) {
                        requeue(batch.getKey(), batch.getValue());
                    }
                }
            }
        });
    }

    /** A batch that was not accepted goes back in front of its channel's queue for the next flush. */
    private synchronized void requeue(String label, List<Event> events) {
        List<Event> queue = mPending.get(label);
        List<Event> merged = new ArrayList<>(events);
        if (queue != null) {
            merged.addAll(queue);
        }
        mPending.put(label, merged);
    }
}
