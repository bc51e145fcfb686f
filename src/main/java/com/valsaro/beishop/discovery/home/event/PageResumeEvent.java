package com.valsaro.beishop.discovery.home.event;

/**
 * Posted when the discovery page comes back to the front.
 * Has no fields; only the class itself tells events apart.
 */
public class PageResumeEvent {
}
