package com.valsaro.beishop.discovery.home.event;

/**
 * Posted with a feed page's index when its back-to-top button shows or hides, and as hidden when the page is created.
 */
public class BackToTopVisibilityEvent {
    public boolean visible;
    public int index;
    public boolean liked;

    public BackToTopVisibilityEvent(boolean visible, int index, boolean liked) {
        this.visible = visible;
        this.index = index;
        this.liked = liked;
    }
}
