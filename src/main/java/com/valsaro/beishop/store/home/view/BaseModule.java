/*
 * Base for view modules that own one inflated layout. The constructor inflates the layout,
 * attaches it to the parent and binds ButterKnife fields, and setData shows or hides it from the
 * data. Subclasses extend setData and use findView, setGone and setVisible on the same view. With
 * the no-arg constructor the view stays null, so these calls do nothing or return null or 0.
 */
package com.valsaro.beishop.store.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseModule<T> implements IViewModel<T> {

    protected Context context;
    protected View view;


    public View getView() {
        return view;
    }

    public BaseModule() {
    }

    public BaseModule(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // Inflating with attachToRoot false and adding by hand lets a null parent work; the view
        // then stays detached.
        this.view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (parent != null) {
            parent.addView(view);
        }
        // Binding must follow inflation, because ButterKnife looks up fields inside view.
        ButterKnife.bind(this, view);
    }

    @Override
    public void setData(T data) {
        if (view != null) {
            if (data == null) {
                view.setVisibility(View.GONE);
            } else {
                // An empty list hides the module just as null does; a list with one or more items
                // shows it.
                if (data instanceof List) {
                    List list = (List) data;
                    if (list.size() <= 0) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void setGone() {
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
        }
    }

    protected void setVisible() {
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
    }

    public <T extends View> T findView(int id) {
        return view == null ? null : view.findViewById(id);
    }

    public int getViewHeight() {
        // A GONE module counts as 0 height, even if it was laid out earlier.
        return view == null || view.getVisibility() == View.GONE ? 0 : view.getHeight();
    }

}
