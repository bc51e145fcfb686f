package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXRefresh;

/**
 * "refresh": the pull-to-refresh header of a list; it shows a spinner while "display" is "show".
 */
public class MinebexRefreshComponent extends WXRefresh {

    private ProgressBar mProgressBar;

    public MinebexRefreshComponent(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    protected View initComponentHostView(Context context) {
        FrameLayout header = new FrameLayout(context);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(View.GONE);
        header.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return header;
    }

    public void setDisplay(String display) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility("show".equals(display) ? View.VISIBLE : View.GONE);
        }
    }
}
