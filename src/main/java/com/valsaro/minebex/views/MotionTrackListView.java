package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A ListView whose scrolling can be followed through a TrackScrollListener. */
public class MotionTrackListView extends ListView {

    /** Told each time the list has scrolled. */
    public interface ScrollCallBack {
        void onScrollChanged();

        /** Told when the list is back at its very top. */
        void onScrollReset();
    }

    /** An OnScrollListener that tells its ScrollCallBack about every scroll. */
    public static class TrackScrollListener implements AbsListView.OnScrollListener {
        private final ScrollCallBack callBack;

        public TrackScrollListener(ScrollCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the scroll itself is reported, not the start and end of a fling.
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (callBack != null) {
                callBack.onScrollChanged();
                if (firstVisibleItem == 0 && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0)) {
                    callBack.onScrollReset();
                }
            }
        }
    }

    public MotionTrackListView(Context context) {
        super(context);
    }

    public MotionTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionTrackListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
