package com.valsaro.minebex.views.loopview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Releases what a view that is no longer shown still holds: its click listener, its background
 * and, for an ImageView, its image, so the bitmaps can be collected. With recursive set, the
 * children of a ViewGroup are released as well.
 */
public class ViewUnbinder {

    private final boolean recursive;

    public ViewUnbinder(boolean recursive) {
        this.recursive = recursive;
    }

    public void unbind(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view.hasOnClickListeners()) {
            view.setOnClickListener(null);
        }
        if (recursive && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbind(group.getChildAt(i));
            }
        }
    }
}
