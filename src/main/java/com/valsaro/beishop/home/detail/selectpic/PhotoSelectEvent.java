/*
 * EventBus payload carrying a media path that the picker toggles in its selection.
 */
package com.valsaro.beishop.home.detail.selectpic;

public class PhotoSelectEvent {
    public String path;

    public PhotoSelectEvent(String path) {
        this.path = path;
    }
}
