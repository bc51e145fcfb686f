package com.valsaro.beishop.fanli.home.event;

/**
 * Posted when the rebate home page returns to its top, so the tab lists scroll back to their
 * first row. Has no fields; only the class itself tells events apart.
 */
public class ScrollToTopEvent {
}
