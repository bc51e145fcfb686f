package com.valsaro.minebex.event;

/**
 * Posted when the message and order badges should be fetched again.
 */
public class BadgeRefreshEvent {
}
