package com.valsaro.beishop.home.search.model;

/**
 * Carries the index of a search channel, for which SearchInputActivity reloads the hot words.
 */
public class SearchChannelSelectedEvent {
    private int value;

    public SearchChannelSelectedEvent(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return this.value;
    }
}
