package com.valsaro.beishop.discovery.home.event;

/**
 * Holds the count as given; negative values are not rejected.
 */
public class CountValue {
    public int count;

    public CountValue(int count) {
        this.count = count;
    }
}
