package com.valsaro.minebex.utils;

/**
 * Posted on the EventBus when a screen's ads were fetched: updated tells they changed, adsType
 * which positions they are (ALL for every position the screen asked for).
 */
public class AdsUpdateEvent {
    public boolean updated;
    public AdsNewManager.AdsType adsType;
}
