/*
 * Logs page start and stop to the PageInfo log and turns frame monitoring on for a sampled subset
 * of pages. A page is picked at start with the probability set for its router name. Once picked,
 * it stays in the static sampledPages set, so later starts of an equal PageInfo are monitored
 * without another draw until clearSampledPages is called. onPageStop stops monitoring only for
 * pages in that set, under the same config, API level and disable checks as the start.
 */
package com.valsaro.minebex.monitor.page;

import android.os.Build;
import android.text.TextUtils;

import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageLifeCycleListener;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.monitor.PageAnalyseMonitor;
import com.valsaro.minebex.config.HBConfigManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 页面监听
 */
public class PageLifeMonitor implements PageLifeCycleListener {

    /**
     * Keyed by PageInfo.routerName. A router without an entry, or a null map, is never newly
     * sampled.
     */
    private static Map<String, Float> sampleRates;
    private static Set<PageInfo> sampledPages = new HashSet<>();

    public static void setSampleRates(Map<String, Float> rates) {
        sampleRates = rates;
    }

    public static void clearSampledPages() {
        sampledPages.clear();
    }

    @Override
    public void onPageStart(PageInfo info) {
        // Pages without a name are logged under a fixed placeholder, written into the caller's
        // PageInfo.
        if (TextUtils.isEmpty(info.pageName)) {
            info.pageName = "未设置页面名";
        }
        if (!TextUtils.isEmpty(info.pageName)) {
            String url = "";
            if (!TextUtils.isEmpty(info.routerName)) {
                url = info.routerName;
            }
            if (info.params != null && info.params.size() > 0) {
                Logger.get("PageInfo").info("pageStart name:" + info.pageName + "; router:" + url + "; ids:" + info.params.toString());
            } else {
                Logger.get("PageInfo").info("pageStart name:" + info.pageName + "; router:" + url);
            }
        }
        if (shouldMonitor(info)) {
            PageAnalyseMonitor.getInstance().startMonitor();
        }
    }

    @Override
    public void onPageStop(PageInfo info) {
        if (TextUtils.isEmpty(info.pageName)) {
            info.pageName = "未设置页面名";
        }
        if (!TextUtils.isEmpty(info.pageName)) {
            String url = "";
            if (!TextUtils.isEmpty(info.routerName)) {
                url = info.routerName;
            }
            Logger.get("PageInfo").info("pageEnd name:" + info.pageName + "; router:" + url);
        }
        // Stopping depends on set membership, not on a new draw. If the config switch or the
        // disable flag changed since the start, stopMonitor is not called.
        if (isSampled(info)) {
            PageAnalyseMonitor.getInstance().stopMonitor();
        }
    }

    /**
     * 判断是否需要监听页面，1、判断是否打开监听；2、判断是否是要监听的页面；
     */
    private boolean shouldMonitor(PageInfo info) {
        if (!HBConfigManager.getInstance().isOpenTargetFrameSts()) {
            return false;
        }
        if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        if (AnalyseManager.getInstance().isFrameMonitorDisabled()) {
            return false;
        }
        // Set lookups rely on PageInfo's equals and hashCode. A page already sampled skips the
        // random draw.
        if (sampledPages.contains(info)) {
            return true;
        }
        if (sampleRates != null && info != null) {
            try {
                Float rate = sampleRates.get(info.routerName);
                if (rate != null) {
                    // Math.random() returns values in [0, 1), so a rate of 0.25 selects about one
                    // start in four, 1.0 always selects and 0 never does.
                    if (Math.random() < rate.floatValue()) {
                        sampledPages.add(info);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean isSampled(PageInfo info) {
        if (!HBConfigManager.getInstance().isOpenTargetFrameSts()) {
            return false;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return false;
        }
        if (AnalyseManager.getInstance().isFrameMonitorDisabled()) {
            return false;
        }
        if (sampledPages.contains(info)) {
            return true;
        }
        return false;
    }
}
