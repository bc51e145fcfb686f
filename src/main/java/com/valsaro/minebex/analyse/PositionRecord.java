package com.valsaro.minebex.analyse;

/** A list position shared between exposure trackers of one list (how far items were reported). */
public class PositionRecord {

    public int position;

    public PositionRecord(int position) {
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
