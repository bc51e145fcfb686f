/*
 * Stand-in for overscroll-decor's decorator handle
 * (me.everything.android.ui.overscroll.IOverScrollDecor).
 */
package me.everything.android.ui.overscroll;

import android.view.View;

public interface IOverScrollDecor {
    View getView();

    void setOverScrollUpdateListener(IOverScrollUpdateListener listener);

    void detach();
}
