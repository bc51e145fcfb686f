package com.valsaro.beishop.discovery.home.event;

/**
 * Mutable payload; count and position are stored without any range check.
 */
public class PositionState {
    public int count;
    public int position;
    public boolean flagged;

    public PositionState(int count, int position, boolean flagged) {
        this.count = count;
        this.position = position;
        this.flagged = flagged;
    }


}
