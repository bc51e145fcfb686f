/*
 * Base for parts of the view that are inflated from a ViewStub instead of recycled list rows. The
 * constructor can set the stub's layout from getLayoutId(), inflates it, binds the annotated
 * fields and keeps the inflated view. bind(T) fills it. analyse() sends events to AnalyseTracker
 * with "router" when router is set. Otherwise it uses EventTracker, and only when the context is
 * an AnalyseActivity.
 */
package com.valsaro.beishop.discovery.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.minebex.common.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewStubHolder<T> {

    /**
     * This is null until the constructor's inflate() returns. getContext() depends on it.
     */
    public View view;
    protected String router;

    public ViewStubHolder(ViewStub stub) {
        // getLayoutId() runs inside the base constructor, before a subclass's own fields are
        // initialized, so it must not read them.
        int layoutId = getLayoutId();
        // A value of 0 or less keeps the layout already set on the stub.
        if (layoutId > 0) {
            stub.setLayoutResource(layoutId);
        }
        // A ViewStub can be inflated only once, so each stub can back one holder.
        View view = stub.inflate();
        ButterKnife.bind(this, view);
        this.view = view;
    }

    public abstract void bind(T data);

    public abstract int getLayoutId();

    protected Context getContext() {
        return view.getContext();
    }

    protected void analyse(String event) {
        analyse(event, null);
    }

    /**
     * With a router, the passed map is changed in place, or created when it is null. Without a
     * router and outside an AnalyseActivity, nothing is tracked.
     */
    protected void analyse(String event, Map<String, Object> properties) {
        if (!TextUtils.isEmpty(router)) {
            if (properties == null) {
                properties = new HashMap<>();
            }
            properties.put("router", router);
            AnalyseTracker.getInstance().track(event, properties);
        } else if (getContext() instanceof AnalyseActivity) {
            EventTracker.getInstance().track(getContext(), event, properties);
        }
    }
}
