package com.valsaro.beishop.bdbase.view.pullzoom;

import android.view.View;

/**
 * Public control surface of a pull-to-refresh view whose header area grows as it is pulled. T is
 * the wrapped view that scrolls the content. The state moves from reset to pull, then to release,
 * then to refreshing, and returns to reset once onRefreshComplete is called or the refresh timeout
 * runs out.
 */
public interface IPullZoomRefresh<T extends View> {

    /**
     * Mark the current refresh as complete and reset the internal state of
     * the View.
     */
    public void onRefreshComplete();

    /**
     * Get whether the 'Filter Touch Events' is enabled.
     *
     * @return true if events will be filtered.
     */
    public boolean getFilterTouchEvents();

    /**
     * Get the Wrapped Refreshable View. Anything returned here has already been
     * added to the content view.
     *
     * @return The View which is currently wrapped
     */
    public T getRefreshableView();

    /**
     * Returns the State for this View.
     *
     * @return State.
     */
    public PullZoomRefreshBase.State getState();

    /**
     * Returns whether the widget is currently in the "Refreshing" state
     *
     * @return true if the widget is currently refreshing
     */
    public boolean isRefreshing();

    /**
     * Sets whether the 'Filter Touch Events' is enabled. This basically enables
     * a little bit of logic to try and detect whether the user is scrolling
     * vertically or horizontally. If it thinks the user is scrolling
     * horizontally the event is ignored.
     *
     * @param filterEvents true if touch events should be filtered
     */
    public void setFilterTouchEvents(boolean filterEvents);



    /**
     * Sets the Listener to be called when the View is set to Refreshing.
     *
     * @param refreshListener - Listener
     */
    public void setOnRefreshListener(PullZoomRefreshBase.OnRefreshListener<T> refreshListener);


    /**
     * Set the View to be in the 'Refreshing' State programmatically.
     */
    public void setRefreshing();

}
