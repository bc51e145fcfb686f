package com.valsaro.beishop.discovery.home.event;

/**
 * Posted when the attention feed has loaded its first page.
 * Has no fields; only the class itself tells events apart.
 */
public class FirstPageLoadedEvent {
}
