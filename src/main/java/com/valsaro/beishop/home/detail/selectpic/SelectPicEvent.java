package com.valsaro.beishop.home.detail.selectpic;

/**
 * Posted on the event bus when a picture is picked in the picker, with the picture's path; the
 * picker hears it as the PhotoSelectEvent it is.
 */
public class SelectPicEvent extends PhotoSelectEvent {

    public SelectPicEvent(String path) {
        super(path);
    }
}
