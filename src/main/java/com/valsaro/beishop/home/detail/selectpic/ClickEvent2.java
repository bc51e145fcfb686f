/*
 * EventBus payload carrying an analytics event name that SelectPicActivity logs.
 */
package com.valsaro.beishop.home.detail.selectpic;

public class ClickEvent2 {
    public String eventName;

    public ClickEvent2(String eString) {
        this.eventName = eString;
    }
}
