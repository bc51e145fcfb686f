package com.valsaro.minebex.analyse;

import android.app.Activity;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The app's event recorder over AnalyseTracker.
 *
 * The two-argument methods take either an event type ("event_click", "list_show", "float_start", ...:
 * lower-case words joined by '_') and its values, or, for anything else, the name of the clicked
 * element, which is recorded as the "e_name" of an "event_click". The click methods always record an
 * "event_click". The three-argument methods take the screen (Activity, Fragment or any page object;
 * null for the current page) whose page values ("router" and its @IdTag values) the click carries
 * under the caller's own values.
 */
public class EventTracker {

    public static final String EVENT_CLICK = "event_click";
    private static final Pattern EVENT_TYPE = Pattern.compile("[a-z][a-z0-9]*(_[a-z0-9]+)*");

    private static volatile EventTracker sInstance;

    public static EventTracker getInstance() {
        if (sInstance == null) {
            synchronized (EventTracker.class) {
                if (sInstance == null) {
                    sInstance = new EventTracker();
                }
            }
        }
        return sInstance;
    }

    /** Records an "event_click" from key/value pairs ("e_name", name, "url", url, ...). */
    public static void trackEvent(String... keyValues) {
        Map<String, Object> kv = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            kv.put(keyValues[i], keyValues[i + 1]);
        }
        getInstance().trackEvent(null, null, kv);
    }

    /** Adds a listener that hears every page start and stop. */
    public void register(PageLifeCycleListener listener) {
        AnalyseManager.getInstance().register(listener);
    }

    // ------------------------------------------------------------------ type or click name first

    public void trackEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void track(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void onEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void sendEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void logEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void reportEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void send(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void trackAction(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void trackCustom(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void trackWithType(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void trackTypedEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void logTypedEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void logEventOfType(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void trackFloatEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    public void trackExposureEvent(String typeOrName, Map<String, ?> params) {
        record(typeOrName, params);
    }

    private void record(String typeOrName, Map<String, ?> params) {
        if (typeOrName != null && EVENT_TYPE.matcher(typeOrName).matches()) {
            AnalyseTracker.getInstance().trackEvent(typeOrName, params);
        } else {
            click(null, typeOrName, params);
        }
    }

    // ------------------------------------------------------------------ clicks

    public void trackClick(String eName, Map<String, ?> params) {
        click(null, eName, params);
    }

    public void onClick(String eName, Map<String, ?> params) {
        click(null, eName, params);
    }

    public void trackClickEvent(String eName, Map<String, ?> params) {
        click(null, eName, params);
    }

    public void sendClickEvent(String eName, Map<String, ?> params) {
        click(null, eName, params);
    }

    public void sendClick(String eName, Map<String, ?> params) {
        click(null, eName, params);
    }

    // ------------------------------------------------------------------ clicks on a page

    public void track(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void trackEvent(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void trackClick(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void onClick(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void trackClickEvent(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void trackAdClick(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void trackEventWithSource(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void onEventMap(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    public void sendEvent(Object page, String eName, Map<String, ?> params) {
        click(page, eName, params);
    }

    private void click(Object page, String eName, Map<String, ?> params) {
        Map<String, Object> kv = new HashMap<>(AnalyseManager.getInstance().pageParams(page));
        kv.remove("page");
        if (params != null) {
            kv.putAll(params);
        }
        if (!TextUtils.isEmpty(eName)) {
            kv.put("e_name", eName);
        }
        AnalyseTracker.getInstance().trackEvent(EVENT_CLICK, kv);
    }

    /** The activity's page shows again (a part of it came into view): its page listeners hear a start. */
    public void onPageShow(Activity activity) {
        PageInfo info = AnalyseManager.getInstance().getPageInfo(activity);
        if (info != null) {
            AnalyseManager.getInstance().onPageStart(info, null);
        }
    }
}
