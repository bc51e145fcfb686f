package com.valsaro.minebex.views.tabstrip.tab;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A row of tabs that follows a pager: its tabs come from an IndicatorAdapter, a tap selects a tab
 * (and tells the OnItemSelectedListener), and the pager's scrolling moves the selection.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setItemClickable(boolean clickable);

    void setCurrentItem(int item, boolean anim);

    int getCurrentItem();

    int getPreSelectItem();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Told how far (0 to 1) each tab is selected while the selection moves. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    /** Makes the tab views; notifyDataSetChanged has the indicator build them again. */
    abstract class IndicatorAdapter {
        private final Set<DataSetObserver> observers = new LinkedHashSet<>();
        private boolean isLoop;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }

        public void setIsLoop(boolean loop) {
            isLoop = loop;
        }
    }
}
