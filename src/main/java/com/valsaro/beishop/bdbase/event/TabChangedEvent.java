package com.valsaro.beishop.bdbase.event;

public class TabChangedEvent {
    /**
     * The index of the home tab switched to; cannot change after construction.
     */
    private int tabIndex;

    public TabChangedEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
