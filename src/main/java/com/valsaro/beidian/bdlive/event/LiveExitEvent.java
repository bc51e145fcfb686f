package com.valsaro.beidian.bdlive.event;

/**
 * Posted on EventBus to make the open live room (the pushing host's screen) leave.
 */
public class LiveExitEvent {
}
