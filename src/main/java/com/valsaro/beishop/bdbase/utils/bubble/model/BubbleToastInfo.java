package com.valsaro.beishop.bdbase.utils.bubble.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The rotating bubble notices of a page and their timing, in seconds: the delay before the first
 * one, how long each stays and the gap between two. The getters give milliseconds.
 */
public class BubbleToastInfo extends MineBexBaseModel {

    private static final int MILLIS_PER_SECOND = 1000;

    @SerializedName("first_show_delay")
    public int firstShowDelay;

    @SerializedName("stay")
    public int stay;

    @SerializedName("interval")
    public int interval;

    @SerializedName("notices")
    public List<BubbleToastItem> notices;

    /**
     * The guide image for the home page's top tabs, when the server sends one.
     */
    @SerializedName("top_tab_guide")
    public BubbleDiscoveryGuide topTabGuide;

    public int getFirstInterval() {
        return firstShowDelay * MILLIS_PER_SECOND;
    }

    public int getDisplayTime() {
        return stay * MILLIS_PER_SECOND;
    }

    public int getDisplayInterval() {
        return interval * MILLIS_PER_SECOND;
    }
}
