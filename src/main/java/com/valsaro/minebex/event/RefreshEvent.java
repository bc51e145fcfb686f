package com.valsaro.minebex.event;

/**
 * Posted when a bound account changed, so the screens that show it reload.
 */
public class RefreshEvent {
}
