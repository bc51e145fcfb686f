package com.valsaro.beishop.discovery.home.event;

/**
 * Posted when the selected discovery tab is tapped again: the tab reloads.
 * Has no fields; only the class itself tells events apart.
 */
public class SameTabRefreshEvent {
}
