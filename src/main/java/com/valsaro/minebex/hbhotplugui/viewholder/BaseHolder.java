/*
 * Abstract base for holders that build their own item view and bind data to it. createView calls
 * the subclass's makeViewInternal and tags a non-null view with the holder, so the holder can
 * later be fetched from the view. bindData drops null data with false before delegating to
 * bindDataInternal.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础holder，负责创建view和view的数据绑定
 */
public abstract class BaseHolder<T> implements Holder<T> {
    protected Context context;

    public BaseHolder(Context context) {
        // A context is required because subclasses inflate their layouts from it.
        if (null == context) {
            throw new IllegalArgumentException("Create ViewHolder fail, content is null");
        }
        this.context = context;
    }

    public View createView(ViewGroup parentView) {
        View view = makeViewInternal(parentView);
        // A subclass returning null gets null back, and no tag is set.
        if (view != null) {
            view.setTag(this);
        }
        return view;
    }

    protected abstract View makeViewInternal(ViewGroup parent);

    @Override
    public boolean bindData(T data) {
        if (this.context == null || data == null) {
            return false;
        }

        return bindDataInternal(data);
    }

    protected abstract boolean bindDataInternal(T data);
}
