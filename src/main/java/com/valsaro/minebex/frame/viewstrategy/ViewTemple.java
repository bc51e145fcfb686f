package com.valsaro.minebex.frame.viewstrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.Map;

/**
 * How a FrameFragment or FrameActivity builds its view and loads its data: the screen hands its
 * view over to the template it generates and asks it for data once the view is up.
 */
public abstract class ViewTemple {

    private FrameFragment mFragment;
    private FrameActivity mActivity;

    public void attach(FrameFragment fragment) {
        mFragment = fragment;
        mActivity = null;
    }

    public void attach(FrameActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    /** The screen's whole view. */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /** Loads the template's data again from its first page. */
    public abstract void pageRequest();

    /** The pull-to-refresh view of the template's list; null for a template without one. */
    public PullToRefreshBase<?> getRefreshView() {
        return null;
    }

    protected Context getContext() {
        if (mFragment != null) {
            return mFragment.getContext();
        }
        return mActivity;
    }

    /** Sends the request with the screen, which cancels it when it goes away. */
    protected void queueRequest(BaseApiRequest request) {
        if (mFragment != null) {
            mFragment.queueRequest(request);
        } else if (mActivity != null) {
            mActivity.queueRequest(request);
        }
    }

    /** The screen's picture and text for "nothing here" (keys "imageResource" and "text"). */
    protected Map<String, Object> emptyResources() {
        if (mFragment != null) {
            return mFragment.emptyResources();
        }
        return mActivity != null ? mActivity.emptyResources() : null;
    }

    public void dismissLoadingDialog() {
        if (mFragment != null) {
            mFragment.dismissLoadingDialog();
        } else if (mActivity != null) {
            mActivity.dismissLoadingDialog();
        }
    }
}
