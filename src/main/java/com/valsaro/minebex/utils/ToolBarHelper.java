package com.valsaro.minebex.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The content frame of a screen with a title toolbar: a FrameLayout holding the screen's own view
 * (mUserView, pushed down by the toolbar's height through its top margin) and the toolbar over it.
 * A page that hides the toolbar sets that margin back to 0.
 */
public class ToolBarHelper {

    /** The toolbar height when the theme names no actionBarSize, in dp. */
    private static final int DEFAULT_TOOLBAR_HEIGHT_DP = 56;

    private final FrameLayout mContentView;
    private final View mUserView;
    private final Toolbar mToolBar;

    public ToolBarHelper(Context context, View userView) {
        mContentView = new FrameLayout(context);
        mUserView = userView;
        mToolBar = new Toolbar(context);
        int toolBarHeight = toolBarHeight(context);
        FrameLayout.LayoutParams userParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        userParams.topMargin = toolBarHeight;
        mContentView.addView(mUserView, userParams);
        mContentView.addView(mToolBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toolBarHeight));
    }

    private static int toolBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TOOLBAR_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
    }

    /** The frame to set as the activity's content. */
    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBarView() {
        return mToolBar;
    }
}
