package com.valsaro.minebex.analyse;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

import java.util.List;

/**
 * Tells a showing page that its list of exposure trackers grew (a row with its own tracker was
 * bound): every tracker of the page starts watching as it would when the page starts.
 */
public class ExposureManager {

    public static void notifyExposure(Fragment fragment) {
        if (!(fragment instanceof AnalyseFragment) || !fragment.isResumed()) {
            return;
        }
        List<? extends PageLifeCycleListener> listeners = ((AnalyseFragment) fragment).getPageListener();
        if (listeners == null) {
            return;
        }
        PageInfo info = AnalyseManager.getInstance().getPageInfo(fragment);
        for (PageLifeCycleListener listener : listeners) {
            if (listener instanceof RecyclerViewExposureAnalyser) {
                listener.onPageStart(info);
            }
        }
    }
}
