/*
 * GridLayoutManager that turns off predictive item animations and keeps an
 * IndexOutOfBoundsException thrown while laying out children from propagating, printing it and
 * logging it under the tag below instead.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.log.Logger;

public class HomeGridLayoutManager extends GridLayoutManager {

    public static final String INDEX_OUT_OF_BOUNDS_TAG = "BEIDIAN_INDEX_OUT_OF_BOUNDS_EXCEPTION";

    public HomeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public HomeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public HomeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive
        // animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If this throws, the exception is swallowed and the children stay as far as the
            // interrupted pass placed them.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.get(INDEX_OUT_OF_BOUNDS_TAG).error("IndexOutOfBoundsException", e);
        }
    }
}
