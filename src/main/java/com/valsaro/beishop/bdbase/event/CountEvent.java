package com.valsaro.beishop.bdbase.event;

public class CountEvent {
    /**
     * Cannot change after construction. Zero and negative counts are accepted.
     */
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
