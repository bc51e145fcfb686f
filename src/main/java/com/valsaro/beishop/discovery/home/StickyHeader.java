/*
 * Lets an item report whether it should stay pinned as a header.
 */
package com.valsaro.beishop.discovery.home;

public interface StickyHeader {
    boolean isSticky();
}
