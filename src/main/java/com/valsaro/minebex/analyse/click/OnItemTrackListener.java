package com.valsaro.minebex.analyse.click;

import android.view.View;

/** Told when a list item's view is clicked, to record the click. */
public interface OnItemTrackListener {
    void onItemTrack(View view, int position);
}
