package com.valsaro.beishop.home.detail.selectpic;

/**
 * Posted on the event bus when a picture is picked in the picker, with the picture's path.
 */
public class SelectPicEvent {

    public final String path;

    public SelectPicEvent(String path) {
        this.path = path;
    }
}
