package com.valsaro.minebex.event;

/**
 * Asks lists on the current page to scroll back to their top.
 */
public class ScrollToTopEvent {
}
