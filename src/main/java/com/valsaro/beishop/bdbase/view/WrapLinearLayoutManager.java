package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when an adapter's data changed without the matching notify call: the
 * layout pass is dropped and the next one lays the list out again.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapLinearLayoutManager";

    public WrapLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "layout dropped after an inconsistent adapter update", e);
        }
    }

    /**
     * Predictive animations replay the old positions, which is where the inconsistency shows up.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
