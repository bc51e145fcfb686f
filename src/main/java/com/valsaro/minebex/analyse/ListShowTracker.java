package com.valsaro.minebex.analyse;

import android.view.View;

/** The exposure tracker of a recommendation list (see RecyclerViewExposureAnalyser). */
public class ListShowTracker extends RecyclerViewExposureAnalyser {

    public ListShowTracker(View view) {
        super(view);
    }

    public ListShowTracker(View view, String tag) {
        super(view, tag);
    }
}
