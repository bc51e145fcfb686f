/*
 * Builds a list footer as a FrameLayout that stacks a tap-to-load view, a loading view and an
 * optional custom view. setState shows exactly one of them. createView must run before setState,
 * because the two built-in views exist only after it.
 */
package com.valsaro.minebex.marshowlibs.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valsaro.minebex.basesdk.R;

/**
 * 默认的 Helper
 */
public class DefaultPageFooterViewHelper implements PageFooterViewHelper {

    private OnErrorClickListener errorClickListener;
    private FrameLayout container;
    private View manualLoadingView;
    private View loadingView;
    private View customView;

    /**
     * A state other than the three constants leaves visibility unchanged.
     */
    @Override
    public void setState(@PageState int state) {
        switch (state) {
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                manualLoadingView.setVisibility(View.GONE);
                setViewVisibility(customView, View.GONE);
                break;
            case STATE_CUSTOM:
                loadingView.setVisibility(View.GONE);
                manualLoadingView.setVisibility(View.GONE);
                setViewVisibility(customView, View.VISIBLE);
                break;
            case STATE_MANUAL_LOADING:
                loadingView.setVisibility(View.GONE);
                manualLoadingView.setVisibility(View.VISIBLE);
                setViewVisibility(customView, View.GONE);
                break;
        }
    }


    @Override
    public void setCustomView(@NonNull View customView) {
        // This guards against null even though the parameter is annotated @NonNull.
        if (customView == null) {
            return;
        }
        this.customView = customView;
        // 直接添加到容器中，不隐藏。
        container.addView(this.customView);
    }


    private void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    @Override
    public final View createView(@NonNull Context context) {
        // Each call builds a new container and replaces the references that setState uses.
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Later children draw on top in a FrameLayout, so the loading view sits above the manual
        // loading view.
        container.addView(createManualLoadingView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(createLoadingView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return container;
    }

    @Override
    public void setOnErrorClickListener(OnErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }


    private View createManualLoadingView(Context context) {

        // Inflating with a null parent drops the layout root's params; addView in createView
        // supplies match-parent width and wrap-content height instead.
        manualLoadingView = LayoutInflater.from(context).inflate(R.layout.manual_loading_view, null);
        manualLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnErrorClickListener must have been called before the first tap on this view.
                errorClickListener.onErrorClick();
            }
        });
        return manualLoadingView;
    }

    private View createLoadingView(Context context) {

        loadingView = LayoutInflater.from(context).inflate(R.layout.loading_view, null);
        return loadingView;
    }



}
