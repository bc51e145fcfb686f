package com.valsaro.beishop.discovery.home.event;

/**
 * Asks the discovery feed page to show another tab type; it reloads when the type differs.
 */
public class TabTypeChangedEvent {
    public int tabType;

    public TabTypeChangedEvent(int tabType) {
        this.tabType = tabType;
    }
}
