/*
 * A plain holder for a single public int passed as an event.
 */
package com.valsaro.beishop.home.detail.view;

public class SelectDetailTabEvent {
    public int value;

    public SelectDetailTabEvent(int value) {
        this.value = value;
    }
}
