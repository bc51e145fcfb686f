/*
 * Base for detail-page section holders. createView gets the subclass's root and binds its
 * annotated fields with ButterKnife, so bind may use those fields only after createView.
 */
package com.valsaro.beishop.home.detail.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class Holder<T> {

    protected abstract View createViewInternal(LayoutInflater inflater, ViewGroup container);

    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = createViewInternal(inflater, container);
        ButterKnife.bind(this, view);
        return view;
    }

    abstract public void bind(T data);
}
