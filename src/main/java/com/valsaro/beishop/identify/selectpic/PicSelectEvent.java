package com.valsaro.beishop.identify.selectpic;

/**
 * Posted when a picture is tapped in the grid: path is the picture's file path.
 */
public class PicSelectEvent {
    public String path;

    public PicSelectEvent(String path) {
        this.path = path;
    }
}
