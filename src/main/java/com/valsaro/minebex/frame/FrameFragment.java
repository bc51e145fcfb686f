package com.valsaro.minebex.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewTemple;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.Map;

/**
 * A fragment whose view and loading come from the ViewTemple it generates: the template builds
 * the view in onCreateView; onFirstLoadData runs once the activity is created.
 */
public class FrameFragment extends BaseFragment {

    protected ViewTemple mViewTemple;

    /** The template of this screen; a fragment without one builds its own view. */
    protected ViewTemple generateViewTemple() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewTemple = generateViewTemple();
        if (mViewTemple == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mViewTemple.attach(this);
        mFragmentView = mViewTemple.createView(inflater, container);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFirstLoadData();
    }

    /** The first load, once the view is up; a screen that loads itself elsewhere leaves this as is. */
    public void onFirstLoadData() {
    }

    /** The pull-to-refresh view of the template's list, or null. */
    public PullToRefreshBase<?> getRefreshView() {
        return mViewTemple != null ? mViewTemple.getRefreshView() : null;
    }

    /** Has the template load its data again from the first page. */
    public void pageRequest() {
        if (mViewTemple != null) {
            mViewTemple.pageRequest();
        }
    }

    /** Picture ("imageResource") and text ("text") of the empty list; null keeps the defaults. */
    public Map<String, Object> emptyResources() {
        return null;
    }

    public void queueRequest(BaseApiRequest request) {
        addRequestToQueue(request);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }
}
