/*
 * Forwards this fragment's own lifecycle to the HostLifeCycleListener given at construction:
 * onResume reports onHostStart, onPause reports onHostStop and onDestroy reports onHostDestroy.
 * The resumed flag is set before notifyLifeCycle runs, because that method picks the callback from
 * the flag alone.
 */
package com.valsaro.beishop.bdbase.view.video.lifecycle;

import android.annotation.SuppressLint;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.beishop.bdbase.HostLifeCycleListener;

public class BdLifeCycleFragment extends AnalyseFragment {
    private HostLifeCycleListener mLifeCycleListener;
    private boolean mIsResume = false;

    /**
     * Leaves the listener null, so every lifecycle report from this instance is skipped.
     */
    public BdLifeCycleFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public BdLifeCycleFragment(HostLifeCycleListener lifeCycleListener) {
        super();
        mLifeCycleListener = lifeCycleListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
        notifyLifeCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResume = false;
        notifyLifeCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onHostDestroy();
        }
    }

    private void notifyLifeCycle() {
        if (mLifeCycleListener == null) {
            return;
        }
        if (mIsResume) {
            mLifeCycleListener.onHostStart();
        } else {
            mLifeCycleListener.onHostStop();
        }
    }
}
