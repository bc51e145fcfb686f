/*
 * Stand-in for overscroll-decor's offset listener
 * (me.everything.android.ui.overscroll.IOverScrollUpdateListener).
 */
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    /** offset: positive past the start side, negative past the end side. */
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
