package com.valsaro.minebex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The footer a paged list shows under its last row once there is no further page ("no more").
 * The page supplies the view and says whether it wants it through a CompletedFooterListener; the
 * view is created once and then reused.
 */
public class CompletedFooter {

    public interface CompletedFooterListener {
        /** Creates the footer view, inflated against parent. */
        View createFooterView(Context context, ViewGroup parent);

        /** Whether the footer is shown when the list is complete. */
        boolean shouldShowFooter();
    }

    private final CompletedFooterListener mListener;
    private View mView;

    public CompletedFooter(CompletedFooterListener listener) {
        mListener = listener;
    }

    /** Whether the list, being complete, shows this footer now. */
    public boolean isShown() {
        return mListener != null && mListener.shouldShowFooter();
    }

    /** The footer view, made on the first call. */
    public View getView(Context context, ViewGroup parent) {
        if (mView == null && mListener != null) {
            mView = mListener.createFooterView(context, parent);
        }
        return mView;
    }
}
