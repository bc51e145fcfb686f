package com.valsaro.minebex.analyse.superclass;

/** Gives the track data an item's events carry. */
public interface TrackDataProvider {
    Object provideTrackData(Object data);
}
