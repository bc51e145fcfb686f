package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.annotations.IdTag;
import com.valsaro.minebex.analyse.annotations.PageName;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.analyse.annotations.TabTag;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Knows which page is showing. Screens (AnalyseActivity, AnalyseFragment) report their start and stop
 * here with the PageInfo made from their annotations; the current and the previous page's info is
 * what the app's events take their "router" and page values from. Registered PageLifeCycleListeners
 * (and each screen's own) hear every page start and stop.
 */
public class AnalyseManager {

    private static volatile AnalyseManager sInstance;

    private final WeakHashMap<Object, PageInfo> mPages = new WeakHashMap<>();
    private final List<PageLifeCycleListener> mListeners = new CopyOnWriteArrayList<>();
    private PageInfo mCurrentPageInfo;
    private PageInfo mLastPageInfo;
    /** Frame monitoring runs only while the app is started (between sys_start and sys_stop). */
    private boolean mFrameMonitorDisabled;

    public static AnalyseManager getInstance() {
        if (sInstance == null) {
            synchronized (AnalyseManager.class) {
                if (sInstance == null) {
                    sInstance = new AnalyseManager();
                }
            }
        }
        return sInstance;
    }

    public void register(PageLifeCycleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    // ------------------------------------------------------------------ page info

    /**
     * The PageInfo of a screen object, made on first use from its @PageTag / @TabTag / @PageName:
     * a tab is a child of {@code parent}; @IdTag fields are read now when the tag asks for ids.
     */
    public synchronized PageInfo createPageInfo(Object page, PageInfo parent, String router) {
        PageInfo info = mPages.get(page);
        if (info == null) {
            TabTag tabTag = page.getClass().getAnnotation(TabTag.class);
            info = tabTag != null && parent != null ? new PageInfo(parent) : new PageInfo();
            info.pageName = pageNameOf(page);
            mPages.put(page, info);
        }
        if (!TextUtils.isEmpty(router)) {
            info.routerName = router;
        }
        if (wantsIds(page)) {
            readIds(page, info.params);
        }
        PageTag tag = page.getClass().getAnnotation(PageTag.class);
        if (tag != null && tag.source() && mCurrentPageInfo != null && mCurrentPageInfo != info
                && !TextUtils.isEmpty(mCurrentPageInfo.routerName)) {
            info.params.put("source", mCurrentPageInfo.routerName);
        }
        return info;
    }

    public static boolean isAnalyseEnabled(Object page) {
        PageTag tag = page.getClass().getAnnotation(PageTag.class);
        return tag == null || tag.enableAnalyse();
    }

    private static String pageNameOf(Object page) {
        Class<?> cls = page.getClass();
        PageTag tag = cls.getAnnotation(PageTag.class);
        if (tag != null) {
            if (!TextUtils.isEmpty(tag.value())) {
                return tag.value();
            }
            if (!TextUtils.isEmpty(tag.pageName())) {
                return tag.pageName();
            }
        }
        TabTag tabTag = cls.getAnnotation(TabTag.class);
        if (tabTag != null && !TextUtils.isEmpty(tabTag.value())) {
            return tabTag.value();
        }
        PageName pageName = cls.getAnnotation(PageName.class);
        if (pageName != null) {
            return pageName.name();
        }
        return cls.getSimpleName();
    }

    private static boolean wantsIds(Object page) {
        PageTag tag = page.getClass().getAnnotation(PageTag.class);
        TabTag tabTag = page.getClass().getAnnotation(TabTag.class);
        return (tag != null && tag.id()) || (tabTag != null && tabTag.id());
    }

    /** Puts every non-null @IdTag field of the object (and its superclasses) into the values. */
    public static void readIds(Object page, Map<String, Object> into) {
        for (Class<?> c = page.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                IdTag idTag = field.getAnnotation(IdTag.class);
                if (idTag == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(page);
                    if (value != null) {
                        into.put(idTag.value(), value);
                    }
                } catch (IllegalAccessException ignored) {
                    // not readable: left out
                }
            }
        }
    }

    /** The PageInfo of a screen object that has shown, else the current page's. */
    public synchronized PageInfo getPageInfo(Object page) {
        PageInfo info = page != null ? mPages.get(page) : null;
        return info != null ? info : mCurrentPageInfo;
    }

    // ------------------------------------------------------------------ lifecycle

    public void onPageStart(PageInfo info, List<? extends PageLifeCycleListener> pageListeners) {
        synchronized (this) {
            if (mCurrentPageInfo != info) {
                mLastPageInfo = mCurrentPageInfo;
                mCurrentPageInfo = info;
            }
            info.incrementHits();
        }
        for (PageLifeCycleListener listener : mListeners) {
            listener.onPageStart(info);
        }
        if (pageListeners != null) {
            for (PageLifeCycleListener listener : pageListeners) {
                if (listener != null) {
                    listener.onPageStart(info);
                }
            }
        }
    }

    public void onPageStop(PageInfo info, List<? extends PageLifeCycleListener> pageListeners) {
        for (PageLifeCycleListener listener : mListeners) {
            listener.onPageStop(info);
        }
        if (pageListeners != null) {
            for (PageLifeCycleListener listener : pageListeners) {
                if (listener != null) {
                    listener.onPageStop(info);
                }
            }
        }
    }

    /** The app came to the front. */
    public synchronized void onSysStart() {
        mFrameMonitorDisabled = false;
    }

    /** The app went to the back: frame monitoring stops and the recorded events go out. */
    public void onSysStop() {
        synchronized (this) {
            mFrameMonitorDisabled = true;
        }
        AnalyseTracker.getInstance().flush();
    }

    public synchronized boolean isFrameMonitorDisabled() {
        return mFrameMonitorDisabled;
    }

    // ------------------------------------------------------------------ current / last page

    public synchronized PageInfo getCurrentPageInfo() {
        return mCurrentPageInfo;
    }

    public synchronized PageInfo getLastPageInfo() {
        return mLastPageInfo;
    }

    // ------------------------------------------------------------------ events with page values

    /** An event of the given type with the values as given (the caller sets router and e_name). */
    public void sendCustomAnalyse(String eventType, Map<String, ?> params) {
        AnalyseTracker.getInstance().trackEvent(eventType, params);
    }

    public void onClick(String eName, Map<String, ?> params) {
        EventTracker.getInstance().trackClick(eName, params);
    }

    public void trackClick(Object page, String eName, Map<String, ?> params) {
        EventTracker.getInstance().trackClick(page, eName, params);
    }

    /** The page's values (current page when null) for an event. */
    public Map<String, Object> pageParams(Object page) {
        PageInfo info = getPageInfo(page);
        if (info == null) {
            return new java.util.HashMap<>();
        }
        return info.toMap();
    }
}
