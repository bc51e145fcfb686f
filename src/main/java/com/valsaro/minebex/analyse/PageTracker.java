package com.valsaro.minebex.analyse;

import android.view.View;

/**
 * The exposure tracker of a page's list (RecyclerView, pull-to-refresh list or ListView): see
 * RecyclerViewExposureAnalyser for what it records and sends.
 */
public class PageTracker extends RecyclerViewExposureAnalyser {

    public PageTracker(View view) {
        super(view);
    }
}
