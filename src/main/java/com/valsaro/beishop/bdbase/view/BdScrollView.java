/*
 * Extends ScrollView so that several listeners can follow scroll position changes. Each scroll the
 * framework reports through onScrollChanged goes to the private dispatcher. The dispatcher passes
 * the same coordinates to every registered listener, in the order they were added.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.valsaro.beishop.bdbase.view.listener.OnBdScrollChangeListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * description 支持滚动监听的ScrollView
 */
public class BdScrollView extends ScrollView {
    /**
     * Registered listeners, in the order they were added. The add method keeps out null entries
     * and any listener that contains() already finds.
     */
    private final ArrayList<OnBdScrollChangeListener> listeners = new ArrayList<>();
    private final OnBdScrollChangeListener scrollListener = new OnBdScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (listeners.isEmpty()) {
                return;
            }
            // Walking the list with an explicit iterator lets null entries be dropped through
            // iter.remove() in the same pass without a ConcurrentModificationException.
            Iterator<OnBdScrollChangeListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                OnBdScrollChangeListener l = iter.next();
                if (l == null) {
                    iter.remove();
                } else {
                    l.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            }
        }
    };

    public BdScrollView(Context context) {
        this(context, null);
    }

    public BdScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!listeners.isEmpty()) {
            // l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are
            // the previous ones, passed on as scrollX, scrollY, oldScrollX and oldScrollY.
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void addOnScrollChangeListener(OnBdScrollChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnScrollChangeListener(OnBdScrollChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
