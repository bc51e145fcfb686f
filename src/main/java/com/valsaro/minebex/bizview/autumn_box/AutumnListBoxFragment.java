/*
 * Standalone list page built on AutumnListBox. onCreateView inflates the layout, builds the
 * request from the fragment arguments, and creates one AutumnEngine and the list box.
 * onViewCreated then either renders a preset result once or reports loading and fetches the first
 * page. setDefaultResult and the two listener fields only take effect if set before onViewCreated
 * runs.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.AutumnEngine;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.fragment.BaseFragment;

/**
 * 独立列表页面，使用Autumn盒子容器
 */
public class AutumnListBoxFragment extends BaseFragment {

    protected AutumnBoxApiRequest mRequest;
    protected AutumnListBox mAutumnListBox;
    protected AutumnEngine mAutumnEngine;
    protected AutumnBox.OnLoadErrorListener mOnLoadErrorListener;
    protected AutumnBox.OnLoadSuccessListener mOnLoadSuccessListener;
    private JsonObject mDefaultResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(getLayout(), container, false);
        // buildRequest reads getArguments(), so the fragment must be created with arguments; they
        // are also passed on to AutumnListBox.
        mRequest = buildRequest();
        mAutumnEngine = new AutumnEngine.Builder().build(getContext());
        mAutumnListBox = new AutumnListBox(mFragmentView, mAutumnEngine, getArguments());
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mDefaultResult != null) {
            mAutumnListBox.renderData(mDefaultResult);
            // Cleared after one use, so a recreated view loads from the network instead of showing
            // the same preset data again.
            mDefaultResult = null;
        } else {
            // The loading status is reported before the request starts; the listeners may still be
            // null, which the load overloads allow.
            mAutumnListBox.statusChanged(AutumnBox.STATUS_LOADING);
            mAutumnListBox.load(mRequest, mOnLoadSuccessListener, mOnLoadErrorListener);
        }
    }

    public void setDefaultResult(JsonObject defaultResult) {
        this.mDefaultResult = defaultResult;
    }

    protected AutumnBoxApiRequest buildRequest() {
        // Missing keys fall back to "", which setUrl ignores, leaving the request with no REST
        // URL.
        String url = getArguments().getString(AutumnBox.API_URL_KEY, "");
        String method = getArguments().getString(AutumnBox.API_METHOD_KEY, "");
        // setUrl runs before setPage(1), so any "<page>" in the URL becomes "1".
        return new AutumnBoxApiRequest().setUrl(url)
                .setApiMethod(method)
                .setPage(1);
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.biz_autumn_list_box_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The engine is created in onCreateView, so this assumes the view was created before the
        // fragment is destroyed.
        mAutumnEngine.releaseJsBridge();
    }
}
