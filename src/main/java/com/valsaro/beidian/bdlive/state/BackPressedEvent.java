package com.valsaro.beidian.bdlive.state;

/**
 * Posted on EventBus when Back is pressed in a live activity; the live fragment receives it and
 * decides whether to leave the room.
 */
public class BackPressedEvent {
}
