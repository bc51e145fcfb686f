package com.valsaro.beishop.discovery.home.event;

/**
 * Posted to scroll the visible discovery list back to its top and refresh it.
 * Has no fields; only the class itself tells events apart.
 */
public class ScrollToTopEvent {
}
