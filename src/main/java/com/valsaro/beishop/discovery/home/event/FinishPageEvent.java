package com.valsaro.beishop.discovery.home.event;

/**
 * Posted to close the discovery pages that listen for it.
 * Has no fields; only the class itself tells events apart.
 */
public class FinishPageEvent {
}
