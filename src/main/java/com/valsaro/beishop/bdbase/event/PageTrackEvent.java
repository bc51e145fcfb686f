/*
 * Page tracking event that stores a free string in source. The constructor accepts any value,
 * including null.
 */
package com.valsaro.beishop.bdbase.event;

// @Description:设置页面跟踪事件，
public class PageTrackEvent {

    public String source;

    /**
     * Each constant's value equals its own name, except JOIN_BEIDIAN, whose value is lowercase.
     */
    public static final String PAGE_ABOUT_BEIDIAN  = "PAGE_ABOUT_BEIDIAN";
    public static final String JOIN_BEIDIAN  = "join_beidian";
    public static final String PAGE_HOME  = "PAGE_HOME";
    public static final String PAGE_SEARCH  = "PAGE_SEARCH";
    public static final String PAGE_PDT_DETAIL  = "PAGE_PDT_DETAIL";
    public static final String PAGE_POSTER_SHOW  = "PAGE_POSTER_SHOW";
    public static final String POSTER_TOUCH_DISMISS  = "POSTER_TOUCH_DISMISS";
    public static final String PAGE_OTHER  = "PAGE_OTHER";

    public PageTrackEvent(String source) {
        this.source = source;
    }

}
