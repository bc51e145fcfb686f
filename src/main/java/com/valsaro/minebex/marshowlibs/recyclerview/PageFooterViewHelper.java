/*
 * Defines the footer contract: building the view, switching between three numbered states,
 * supplying a custom view and reacting to taps on the error view.
 */
package com.valsaro.minebex.marshowlibs.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PageFooterViewHelper {

    /**
     * Marks int parameters that take a STATE_ constant; with SOURCE retention it is not kept in
     * compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PageState {
    }

    /**
     * The values 1 to 3 are what setState switches on; implementations ignore other values.
     */
    int STATE_LOADING = 1;
    int STATE_CUSTOM = 2;
    int STATE_MANUAL_LOADING = 3;

    /**
     * 创建 view
     */
    View createView(@NonNull Context context);

    /**
     * 修改状态
     */
    void setState(@PageState int state);

    /**
     * 自定义异常视图
     */
    void setCustomView(@NonNull View customView);

    /**
     * 错误页点击监听
     */
    void setOnErrorClickListener(OnErrorClickListener errorClickListener);

    /**
     * 错误页点击监听
     */
    interface OnErrorClickListener {
        void onErrorClick();
    }

}
