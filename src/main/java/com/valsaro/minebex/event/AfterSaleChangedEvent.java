package com.valsaro.minebex.event;

/**
 * Posted after an after-sale application was submitted or changed.
 */
public class AfterSaleChangedEvent {
}
