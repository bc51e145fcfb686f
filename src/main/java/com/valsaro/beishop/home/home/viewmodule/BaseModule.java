/*
 * Base for home-page view modules. The constructor inflates a layout, attaches it to the container
 * if there is one, and binds annotated fields through ButterKnife. setData then shows or hides the
 * root view depending on whether the data is null or an empty list. Subclasses call super.setData
 * first, then fill the fields bound in the constructor.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

/**
 * 组件模版
 */

public abstract class BaseModule<T> implements IViewModel<T> {

    /**
     * Root of the inflated layout; null when the no-argument constructor is used, which is why
     * every helper below checks it.
     */
    protected View view;
    protected Context context;

    public View getView() {
        return view;
    }

    public BaseModule() {
    }

    public BaseModule(Context context, ViewGroup container, int layoutRes) {
        this.context = context;
        // Inflating with attachToRoot false and adding the view by hand lets a null container
        // work: the view is still created, just not attached.
        view = LayoutInflater.from(context).inflate(layoutRes, container, false);
        if (container != null) {
            container.addView(view);
        }
        // Runs after inflation so the subclass's annotated fields resolve against this view; they
        // are filled before the subclass constructor body runs.
        ButterKnife.bind(BaseModule.this, view);
    }

    @Override
    public void setData(T data) {
        if (view != null) {
            if (data == null) {
                view.setVisibility(View.GONE);
            } else if (data instanceof List && ((List) data).size() <= 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds new data; by default this only shows or hides the module as setData does.
     */
    public void bindData(T data) {
        setData(data);
    }

    protected void setGone() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void setVis() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public <T extends View> T findView(int viewId) {
        return view == null ? null : view.findViewById(viewId);
    }

    /**
     * A hidden module reports 0, so summed heights skip it.
     */
    public int getViewHeight() {
        return view == null || view.getVisibility() == View.GONE ? 0 : view.getHeight();
    }
}
