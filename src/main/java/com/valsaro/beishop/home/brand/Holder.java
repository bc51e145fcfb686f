/*
 * Base class for header view holders: createView inflates through the subclass and binds
 * ButterKnife fields on the result, and bind fills the view with data afterwards.
 */
package com.valsaro.beishop.home.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class Holder<T> {

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = createViewInternal(inflater, parent);
        // Binding happens after inflation, so annotated fields are usable only once createView has
        // returned.
        ButterKnife.bind(this, view);
        return view;
    }

    public abstract void bind(T t);

    protected abstract View createViewInternal(LayoutInflater inflater, ViewGroup parent);
}
